/*
 * Holds only a public int id, which is 0 until assigned.
 */
package com.app.newziyou.bean;

/**
 * One coloring of a template. Steps, frames and icons are kept per ColorDrawId.
 */
public class ColorDraw {
    public int ColorDrawId;
}
