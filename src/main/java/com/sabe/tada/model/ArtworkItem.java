/*
 * Adds a numeric id to MediaType; DecalView casts to this type.
 */
package com.sabe.tada.model;

import com.sabe.tada.bean.MediaType;

/**
 * A template from templates.json.
 */
public class ArtworkItem extends MediaType {
    public int id;
}
