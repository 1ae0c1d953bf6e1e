/*
 * Builds an ACTION_SEND intent that carries a PNG as a content URI, then either aims it at one app
 * package or wraps it in the system chooser. The three public methods only pick the target: null
 * for the chooser, or the Facebook or Instagram package.
 */
package app.support.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares an image file through the app's FileProvider.
 */
public class ShareIntents {
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTAGRAM = "com.instagram.android";

    public static void shareToMore(Activity activity, String path) {
        share(activity, path, null);
    }

    public static void shareToFacebook(Activity activity, String path) {
        share(activity, path, FACEBOOK);
    }

    public static void shareToInstagram(Activity activity, String path) {
        share(activity, path, INSTAGRAM);
    }

    /**
     * With no package the user picks the app from a chooser.
     */
    private static void share(Activity activity, String path, String packageName) {
        // The authority must match a provider declared as the package name plus ".fileprovider",
        // and the file must lie in a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding any storage permission
        // itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        try {
            // If the target app is not installed, startActivity throws ActivityNotFoundException;
            // the exception is only logged and the user sees nothing.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
