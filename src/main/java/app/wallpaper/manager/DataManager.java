/*
 * Loads lists of StickerData from JSON assets and reads assets as text. loadList reads and parses
 * with Gson on TaskRunner's cached pool, then posts the result to the main thread through
 * UiHandler, so callbacks may touch views. The three sticker loaders, the frame loaders in
 * ColorDrawManager and TextDataManager all go through it. readAsset is also called directly, and
 * then runs on the caller's thread.
 */
package app.wallpaper.manager;

import com.app.newziyou.bean.StickerData;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import app.common.UiHandler;
import app.common.callback.ResultCallback;
import app.support.util.TaskRunner;
import app.wallpaper.share.WallpaperJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The three sticker categories. Lists are read from the assets off the main thread and handed to
 * the callback on it.
 */
public class DataManager {
    private static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void loadStickers0(ResultCallback<ArrayList<StickerData>> callback) {
        loadList("stickers0.json", callback);
    }

    public void loadStickers1(ResultCallback<ArrayList<StickerData>> callback) {
        loadList("stickers1.json", callback);
    }

    public void loadStickers2(ResultCallback<ArrayList<StickerData>> callback) {
        loadList("stickers2.json", callback);
    }

    public static void loadList(final String assetName, final ResultCallback<ArrayList<StickerData>> callback) {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // StickerData items rather than maps. An empty asset makes fromJson return null,
                // which reaches the callback as null. Malformed JSON throws on the pool thread,
                // and the callback never runs.
                final ArrayList<StickerData> list = WallpaperJson.getGson().fromJson(readAsset(assetName),
                        new TypeToken<ArrayList<StickerData>>() {
                        }.getType());
                UiHandler.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(list);
                    }
                });
            }
        });
    }

    public static String readAsset(String assetName) {
        try (InputStream in = BaseApp.app().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read reports the end of the stream.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception that carries the asset name, so it
            // travels up to the caller with no try block needed.
            throw new IllegalStateException(assetName, e);
        }
    }
}
