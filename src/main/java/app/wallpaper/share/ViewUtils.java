/*
 * Clears a DecalView's public state directly and then redraws it.
 */
package app.wallpaper.share;

import com.app.newziyou.views.DecalView;

public class ViewUtils {
    /**
     * Removes every decal and the frame from the view.
     */
    public static void reset(DecalView view) {
        view.layers.clear();
        view.selected = null;
        view.frame = null;
        // invalidate schedules the redraw, so the cleared view shows empty.
        view.invalidate();
    }
}
