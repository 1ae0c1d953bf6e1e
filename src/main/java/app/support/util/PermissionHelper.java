/*
 * Checks and requests runtime permissions through the AndroidX compat helpers, and wraps the
 * storage-write check in a callback. The callback always runs before request returns. The user's
 * answer arrives later in the activity's onRequestPermissionsResult with REQUEST_STORAGE, and
 * nothing in this class receives it.
 */
package app.support.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.callback.ResultCallback;

public class PermissionHelper {
    /** Request code of the storage permission, as ImageComposer.saveToGallery asks for it. */
    public static final int REQUEST_STORAGE = 957;

    public static boolean hasPermission(Activity activity, String permission) {
        // ContextCompat also works below API 23, where permissions granted at install count as
        // granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Answers true at once where storage needs no permission, on API 31 and above or once it is
     * granted. Otherwise it asks for it and answers false, so the user taps again after granting.
     */
    public static void request(Activity activity, ResultCallback<Boolean> callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The SDK check runs first, so on API 31 or later the permission is never checked or
        // requested.
        if (Build.VERSION.SDK_INT >= 31 || hasPermission(activity, permission)) {
            callback.onResult(true);
        } else {
            // The system dialog is asynchronous, and its answer goes to the activity's
            // onRequestPermissionsResult with code 957.
            requestPermissions(activity, new String[]{permission}, REQUEST_STORAGE);
            callback.onResult(false);
        }
    }
}
