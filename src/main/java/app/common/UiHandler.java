/*
 * Static helpers that post work to the main thread and pass analytics events to EventTracker,
 * which writes them to the log.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

import app.diy.manager.EventTracker;

public class UiHandler {
    public static void runOnUi(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void track(String event) {
        EventTracker.getInstance().logEvent(event);
    }

    public static void logEvent(String event, String key, String value) {
        // Joins the parts with a space and an equals sign, e.g. ("save", "step", "2") logs "save
        // step=2".
        EventTracker.getInstance().logEvent(event + " " + key + "=" + value);
    }
}
