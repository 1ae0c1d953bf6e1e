/*
 * Lazily created singleton that writes each analytics event string to Logcat at info level and
 * sends it nowhere else.
 */
package app.diy.manager;

import android.util.Log;

/**
 * Analytics events go to the log under the tag "EventTracker".
 */
public class EventTracker {
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void logEvent(String event) {
        Log.i("EventTracker", event);
    }
}
