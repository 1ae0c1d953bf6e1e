/*
 * Carries a media kind as a string; WALLPAPER is one value.
 */
package com.sabe.tada.bean;

/**
 * Media shown in the editor: a wallpaper, or any other kind, which is a cover.
 */
public class MediaType {
    public static final String WALLPAPER = "wallpaper";

    public String type;
}
