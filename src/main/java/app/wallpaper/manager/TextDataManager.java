/*
 * Lazily created singleton that loads the text items from texts.json through DataManager.loadList.
 * The file is parsed off the main thread and the callback runs on it.
 */
package app.wallpaper.manager;

import com.app.newziyou.bean.StickerData;

import app.common.callback.ResultCallback;

import java.util.ArrayList;

public class TextDataManager {
    private static TextDataManager instance;

    public static synchronized TextDataManager getInstance() {
        if (instance == null) {
            instance = new TextDataManager();
        }
        return instance;
    }

    public void loadTexts(ResultCallback<ArrayList<StickerData>> callback) {
        DataManager.loadList("texts.json", callback);
    }
}
