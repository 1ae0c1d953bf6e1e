/*
 * Debounces taps across the app with one static timestamp, so a tap on one view also blocks a
 * quick tap on another.
 */
package app.wallpaper.share;

import android.os.SystemClock;

public class ClickGuard {
    private static long lastClickTime;

    /**
     * True for a tap that comes less than 500 ms after the last one that was let through.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        long since = now - lastClickTime;
        // E.g. taps at 1000, 1300 and 1600 ms: 1300 is blocked and leaves the timestamp at 1000,
        // so 1600 gets through.
        if (0 < since && since < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
