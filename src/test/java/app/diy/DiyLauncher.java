/*
 * Builds DiyActivity through Robolectric with a template id extra. It advances the main looper in
 * short slices so background loads can post back, then reads the first fragment's state and draws
 * the decor view into a bitmap saved as a PNG. Results go to stdout with no assertions, so it
 * passes unless something throws.
 */
package app.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.diy.fragment.DiyStepFragment;
import app.wallpaper.share.DiyNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host: builds DiyActivity for the template that
 * -Dtemplate names (else the first), lets it settle, prints the step that shows and writes a
 * screenshot of its window to target/diy-template-N.png. Not a test; run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyLauncher {
    /**
     * Indexed by fragment.mode, so a mode outside 0 to 3 throws here.
     */
    private static final String[] STEPS = {"colour", "sticker", "frame", "preview"};

    @Test
    public void launch() throws Exception {
        int templateId = Integer.getInteger("template", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyActivity.class)
                .putExtra(DiyNavigator.EXTRA_TEMPLATE_ID, templateId);
        DiyActivity activity = Robolectric.buildActivity(DiyActivity.class, intent).setup().get();
        // Twenty rounds of 25 ms real sleep and 100 ms of looper time come to 0.5 s real and 2 s
        // simulated. Work on other threads can progress between the slices.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        DiyStepFragment fragment = (DiyStepFragment) activity.getSupportFragmentManager().getFragments().get(0);
        System.out.println("DIY template " + fragment.args.material.id + " (" + fragment.args.material.type
                + "), step shown: " + STEPS[fragment.mode]);

        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out with a nonzero size, or createBitmap throws.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target/diy-template-" + templateId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
