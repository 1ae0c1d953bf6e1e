/*
 * Builds the file paths for a template's images from its id, through a code such as img_7. Each
 * path is worked out again from the app's files or cache folder on every call, and nothing is
 * created on disk here.
 */
package app.wallpaper.share;

import com.model.base.BaseApp;

import java.io.File;

/**
 * Where a template's images lie: its line art, fills and preview in files/diy/{imageCode}, and its
 * share file in cache/share, which the FileProvider serves.
 */
public class DiyKeys {
    public static String imageCode(int templateId) {
        return "img_" + templateId;
    }

    public static String templateDir(int templateId) {
        // Gives the same folder as dir(imageCode(id)), for callers that hold the id rather than
        // the code.
        return dir(imageCode(templateId));
    }

    /**
     * The preview file of a coloring, which is also the key it is pending under while written.
     */
    public static String buildKey(String templateDir, int colorDrawId) {
        // E.g. folder files/diy/img_7 and coloring 7 give files/diy/img_7/7_preview.png.
        return templateDir + "/" + colorDrawId + "_preview.png";
    }

    public static String previewPath(String imageCode, int colorDrawId) {
        return buildKey(dir(imageCode), colorDrawId);
    }

    public static String linePath(String imageCode) {
        return dir(imageCode) + "/line.png";
    }

    public static String colorPath(String imageCode, int colorDrawId) {
        // One file per coloring, next to the _default.png copy that DiyActivity takes from assets;
        // line.png is shared by every coloring of the template.
        return dir(imageCode) + "/" + colorDrawId + "_color.png";
    }

    public static String defaultColorPath(String imageCode, int colorDrawId) {
        return dir(imageCode) + "/" + colorDrawId + "_default.png";
    }

    public static String sharePath(String imageCode) {
        return new File(BaseApp.app().getCacheDir(), "share/" + imageCode + ".png").getPath();
    }

    private static String dir(String imageCode) {
        return new File(BaseApp.app().getFilesDir(), "diy/" + imageCode).getPath();
    }
}
