/*
 * Lazily created singleton that decodes an asset into a full-size bitmap on every call, with no
 * caching. Callers such as StickerAdapter therefore decode again on each bind.
 */
package app.wallpaper.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.model.base.BaseApp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from the assets.
 */
public class BitmapLoader {
    private static BitmapLoader instance;

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Null when the path is null or names no readable image.
     */
    public Bitmap load(String assetPath) {
        if (assetPath == null) {
            return null;
        }
        try (InputStream in = BaseApp.app().getAssets().open(assetPath)) {
            // decodeStream returns null for data it cannot decode, and that null reaches the
            // caller unchanged.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing asset throws IOException, which is logged and turned into null.
            e.printStackTrace();
            return null;
        }
    }
}
