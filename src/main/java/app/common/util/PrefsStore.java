/*
 * Process-wide singleton that reads and writes booleans, ints and strings in the application's
 * private SharedPreferences file "diy". Each call looks the file up again through BaseApp.app(),
 * so the store keeps no state of its own beyond the instance.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.model.base.BaseApp;

public class PrefsStore {
    private static PrefsStore instance;

    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    /**
     * Android keeps one SharedPreferences object per name, so repeated lookups share the same
     * in-memory values.
     */
    private SharedPreferences prefs() {
        return BaseApp.app().getSharedPreferences("diy", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // Null when the key was never written.
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
