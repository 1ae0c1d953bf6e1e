/*
 * Plain data linking a coloring, by ColorDrawId, to two asset paths, readable directly or through
 * the getters.
 */
package com.app.newziyou.model;

/**
 * The icon of one coloring, with an asset image for covers and one for wallpapers.
 */
public class IconInfo {
    public int ColorDrawId;
    public String bigPath;
    public String bigPathWallpaper;

    public String getBigPath() {
        return bigPath;
    }

    public String getBigPathWallpaper() {
        return bigPathWallpaper;
    }
}
