/*
 * Builds the DIY editor screen. It reads the template list from assets, picks the template to
 * edit, makes a coloring record with that template's id, copies the template's line art and
 * default fill from assets into its files folder, and shows a DiyStepFragment with both objects as
 * arguments. The copies are made only when the target file is missing, so later launches reuse the
 * files already on disk.
 */
package app.diy;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.newziyou.model.ColorDrawRecord;
import com.sabe.tada.model.ArtworkItem;

import app.common.image.BitmapCache;
import app.diy.data.DiyArguments;
import app.diy.fragment.DiyStepFragment;
import app.wallpaper.core.BitmapLoader;
import app.wallpaper.manager.DataManager;
import app.wallpaper.share.DiyKeys;
import app.wallpaper.share.DiyNavigator;
import app.wallpaper.share.WallpaperJson;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the DIY editor on the template that the Intent's "templateId" names, else the first one.
 */
public class DiyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read and parsed on the main thread each time the activity is created.
        ArrayList<ArtworkItem> templates = WallpaperJson.parseTemplates(DataManager.readAsset("templates.json"));
        // The first template is the fallback, so templates.json must hold at least one entry;
        // get(0) throws on an empty list.
        ArtworkItem material = templates.get(0);
        int templateId = getIntent().getIntExtra(DiyNavigator.EXTRA_TEMPLATE_ID, material.id);
        // There is no break, so when ids repeat the last match wins; with no match the first
        // template stays.
        for (ArtworkItem template : templates) {
            if (template.id == templateId) {
                material = template;
            }
        }
        ColorDrawRecord colorDraw = new ColorDrawRecord();
        // The coloring takes the template's id, so keys by ColorDrawId and by template id are the
        // same number here.
        colorDraw.ColorDrawId = material.id;

        // E.g. id 7 gives code img_7, so art/img_7_line.png goes to files/diy/img_7/line.png and
        // art/img_7_fill.png goes to files/diy/img_7/7_default.png.
        String code = DiyKeys.imageCode(material.id);
        copyAsset("art/" + code + "_line.png", DiyKeys.linePath(code));
        copyAsset("art/" + code + "_fill.png", DiyKeys.defaultColorPath(code, colorDraw.ColorDrawId));

        // Replacing into android.R.id.content makes the fragment the whole content view, so no
        // setContentView is needed.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new DiyStepFragment(new DiyArguments(material, colorDraw)))
                .commit();
    }

    private void copyAsset(String assetPath, String path) {
        // Copies only when the file is missing, so an existing file is never replaced.
        if (!new File(path).exists()) {
            BitmapCache.saveToFile(BitmapLoader.getInstance().load(assetPath), path);
        }
    }
}
