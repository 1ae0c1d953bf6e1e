/*
 * Checks ImageComposer's output through a few probe pixels rather than whole-image compares.
 * composeImage's sizing and stacking are tested with tiny solid bitmaps. The gallery-save and
 * share paths run against the editor that startEditor opens. Those tests use the args of its first
 * fragment and DiyStepFragmentTest.settle to wait.
 */
package app.wallpaper.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.newziyou.R;
import com.app.newziyou.widget.StickerBoardView.StickerLayer;

import app.diy.DiyActivity;
import app.diy.DiyStepFragmentTest;
import app.diy.data.DiyArguments;
import app.diy.fragment.DiyStepFragment;
import app.support.util.ShareIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageComposerTest {
    private DiyActivity activity;
    private DiyArguments args;

    @Before
    public void startEditor() {
        // No template extra is passed; the share check on imageCode(1) shows that the editor opens
        // template 1.
        activity = Robolectric.buildActivity(DiyActivity.class).setup().get();
        args = ((DiyStepFragment) activity.getSupportFragmentManager().getFragments().get(0)).args;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // The 240 px icon lies at (48, 48); the fill shows outside it, with no border inset.
    private static void assertArtWithIcon(Bitmap out) {
        assertEquals(720, out.getWidth());
        assertTrue(Color.red(out.getPixel(150, 150)) > 150 && Color.green(out.getPixel(150, 150)) < 100);
        assertTrue(Color.green(out.getPixel(10, 10)) > 200);
    }

    @Test
    public void composeImageStacksLayersAsCommented() {
        // The 100 px line art sets the output width, so the 50 px fill is drawn at twice its size.
        Bitmap line = solid(100, 100, Color.TRANSPARENT);
        line.setPixel(15, 15, Color.BLACK);
        Bitmap fill = solid(50, 50, Color.RED);
        // The fill's transparent pixel at (45, 5) lands near (90 to 91, 10 to 11) after doubling.
        // The probe at (91, 11) is white, which shows white lies under the art.
        fill.setPixel(45, 5, Color.TRANSPARENT);
        // A sticker placed at (20, 20) on a 50 x 50 view lands at (40, 40), twice as large.
        Matrix matrix = new Matrix();
        matrix.setTranslate(20, 20);
        // The 50 x 50 area against 100 px of art doubles the sticker: its offset 20 becomes 40 and
        // its 10 px become 20, covering 40 to 59. So (58, 58) is green and (61, 61) shows the red
        // fill.
        List<StickerLayer> stickers = Collections.singletonList(new StickerLayer(solid(10, 10, Color.GREEN), matrix, 50, 50));

        Bitmap out = ImageComposer.composeImage(line, fill, solid(10, 10, Color.BLUE), null,
                solid(10, 10, Color.YELLOW), solid(20, 10, Color.MAGENTA), solid(40, 10, Color.CYAN), stickers);

        assertEquals(100, out.getWidth());
        // The output is 220 px tall against 100 px of art; the cyan and magenta probes at y 120
        // and 163 lie in that extra part.
        assertEquals(10 + 100 + 10 + 100, out.getHeight());
        assertEquals(Color.WHITE, out.getPixel(91, 11));
        assertEquals(Color.RED, out.getPixel(35, 35));
        assertEquals(Color.BLACK, out.getPixel(15, 15));
        assertEquals(Color.GREEN, out.getPixel(58, 58));
        assertEquals(Color.RED, out.getPixel(61, 61));
        assertEquals(Color.BLUE, out.getPixel(5, 5));
        assertEquals(Color.YELLOW, out.getPixel(96, 93));
        assertEquals(Color.CYAN, out.getPixel(50, 120));
        assertEquals(Color.MAGENTA, out.getPixel(50, 163));
        // With every bitmap null, the result is null even when stickers are given.
        assertNull(ImageComposer.composeImage(null, null, null, null, null, null, null, stickers));
    }

    @Test
    public void borderSetsSizeAndInsetsBase() {
        // The fourth argument sets the output size, and being transparent it lets the inset base
        // show through.
        Bitmap out = ImageComposer.composeImage(null, solid(10, 10, Color.RED), null,
                solid(200, 100, Color.TRANSPARENT), null, null, null, null);
        assertEquals(200, out.getWidth());
        assertEquals(100, out.getHeight());
        // White at x 8 and red at x 11 put the base's left edge between 9 and 11; row 3 is still
        // white at the top.
        assertEquals(Color.WHITE, out.getPixel(8, 50));
        assertEquals(Color.RED, out.getPixel(11, 50));
        assertEquals(Color.WHITE, out.getPixel(100, 3));
    }

    @Test
    public void saveToGalleryWritesImageAndToasts() {
        ShadowContentResolver resolver = shadowOf(activity.getApplication().getContentResolver());
        // The first insert into the gallery gets id 1.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registering a stream for that row's uri captures the bytes saveToGallery writes.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);

        ImageComposer.saveToGallery(args.material, args.colorDraw, null);
        // Waits until a toast appears, up to settle's limit.
        DiyStepFragmentTest.settle(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.free_color_17), ShadowToast.getTextOfLatestToast());
        // Template 1's coloring has an icon: the art keeps its size and the icon lies over it.
        assertArtWithIcon(BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()));
        // The first insert statement targets external images.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
    }

    @Test
    public void shareWritesFileAndStartsMatchingIntent() {
        ImageComposer.shareImage(args.material, args.colorDraw, null);
        assertTrue(new File(DiyKeys.sharePath(DiyKeys.imageCode(1))).exists());
        // getNextStartedActivity removes one intent at a time, so each check sees the next share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.app.newziyou.fileprovider", stream.getAuthority());

        // The share file is rewritten with the composed art before it is checked again below.
        ImageComposer.shareComposedImage(args.material, args.colorDraw, activity.findViewById(R.id.v), "FB", null);
        assertEquals(ShareIntents.FACEBOOK, shadowOf(activity).getNextStartedActivity().getPackage());
        assertArtWithIcon(BitmapFactory.decodeFile(DiyKeys.sharePath(DiyKeys.imageCode(1))));
        ImageComposer.shareComposedImage(args.material, args.colorDraw, null, "INS", null);
        assertEquals(ShareIntents.INSTAGRAM, shadowOf(activity).getNextStartedActivity().getPackage());
        ImageComposer.shareComposedImage(args.material, args.colorDraw, null, "TW", null);
        // "TW" starts nothing, so the queue is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
