/*
 * Lazily created singleton for frame lists and coloring icons. Frame lists load asynchronously
 * through DataManager.loadList from two asset files. The icon list is parsed once from icons.json
 * and then kept. StickerManager.getIcon searches that list and falls back to the shared default
 * icon.
 */
package app.wallpaper.manager;

import com.app.newziyou.bean.StickerData;
import com.app.newziyou.model.IconInfo;

import app.common.callback.ResultCallback;
import app.wallpaper.share.WallpaperJson;

import java.util.ArrayList;

/**
 * Frames for wallpapers and covers, and the icons of colorings.
 */
public class ColorDrawManager {
    private static ColorDrawManager instance;

    private final IconInfo defaultIcon = new IconInfo();
    private ArrayList<IconInfo> icons;

    public static synchronized ColorDrawManager getInstance() {
        if (instance == null) {
            instance = new ColorDrawManager();
        }
        return instance;
    }

    public void loadWallpaperFrames(ResultCallback<ArrayList<StickerData>> callback) {
        // The callback runs on the main thread after the file is parsed on a pool thread.
        DataManager.loadList("frames_wallpaper.json", callback);
    }

    public void loadCoverFrames(ResultCallback<ArrayList<StickerData>> callback) {
        DataManager.loadList("frames_cover.json", callback);
    }

    /**
     * The icon of a coloring that has none of its own. It has no image.
     */
    public IconInfo getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * Read from icons.json on first use.
     */
    public synchronized ArrayList<IconInfo> getIcons() {
        // The method is synchronized, so two first callers parse the file only once, and later
        // calls return the same list object.
        if (icons == null) {
            icons = WallpaperJson.parseWallpapers(DataManager.readAsset("icons.json"));
        }
        return icons;
    }
}
