/*
 * Lazily created singleton that shows a short toast with the given text.
 */
package app.support.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.model.base.BaseApp;

public class Toaster {
    private static Toaster instance;

    public static synchronized Toaster getInstance() {
        if (instance == null) {
            instance = new Toaster();
        }
        return instance;
    }

    /**
     * Falls back to the application when no activity is resumed.
     */
    public void show(Activity activity, String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Context context = activity != null ? activity : BaseApp.app();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
