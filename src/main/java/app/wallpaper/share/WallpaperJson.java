/*
 * Turns JSON arrays into ArrayLists of IconInfo or ArtworkItem, sharing one lazily created Gson
 * instance through getGson. Wallpaper parsing catches errors and returns null, while template
 * parsing lets Gson exceptions reach the caller.
 */
package app.wallpaper.share;

import com.sabe.tada.model.ArtworkItem;
import com.app.newziyou.model.IconInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class WallpaperJson {
    public static Gson gson = null;

    /**
     * 解析壁纸JSON
     */
    public static ArrayList<IconInfo> parseWallpapers(String json) {
        // 解析JSON
        ArrayList<IconInfo> icons = null;

        try {
            // The anonymous TypeToken subclass keeps the ArrayList element type at runtime, so
            // Gson builds IconInfo objects.
            icons = getGson().fromJson(json, new TypeToken<ArrayList<IconInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return icons;
    }


    /**
     * The Gson instance is created on the first call and reused after that.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    /**
     * 解析模板配置JSON
     */
    public static ArrayList<ArtworkItem> parseTemplates(String json) {
        // 解析JSON
        return getGson().fromJson(json, new TypeToken<ArrayList<ArtworkItem>>() {
        }.getType());
    }
}
