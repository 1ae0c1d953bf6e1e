/*
 * Static wrappers over BitmapFactory, Bitmap.compress and MediaStore. They decode a file path,
 * optionally downsampled, write a PNG to a path, add a bitmap to the media store, and draw a
 * laid-out view into a new bitmap. Nothing is cached between calls, and every method works on its
 * arguments alone.
 */
package app.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes image files and writes bitmaps to files and to the gallery.
 */
public class BitmapCache {
    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeSampled(String path, int sampleSize, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 keeps every second pixel in each direction, so a 1000x800 image decodes
        // as 500x400; values below 1 act as 1.
        options.inSampleSize = sampleSize;
        // A mutable result can be drawn on afterwards through a Canvas.
        options.inMutable = mutable;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a PNG, making the folder first. False when it could not be written.
     */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect; compress returns
            // false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds the bitmap to the device's pictures. True when it was written.
     */
    public static boolean saveImage(Context context, String name, Bitmap bitmap) {
        // A null bitmap gives false without touching the resolver; insertImage returns the new
        // item's URI string, or null on failure.
        return bitmap != null
                && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null) != null;
    }

    public static Bitmap captureView(View view) {
        // Sized from the view's current width and height, so the view must already be laid out;
        // createBitmap throws when either is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
