/*
 * Ends the DIY screen through BaseApp.getActivity. It either just finishes, or first sets an OK
 * result whose extras carry the template id, the coloring id and an action id. The activity is not
 * passed in, so calls must come while the DIY activity is the current one.
 */
package app.wallpaper.share;

import android.app.Activity;
import android.content.Intent;

import com.model.base.BaseApp;
import com.sabe.tada.model.ArtworkItem;

/**
 * Leaves the DIY activity, the one resumed.
 */
public class DiyNavigator {
    public static final String EXTRA_TEMPLATE_ID = "templateId";
    public static final String EXTRA_COLOR_DRAW_ID = "colorDrawId";
    public static final String EXTRA_ACTION_ID = "actionId";

    public static void closeDiy() {
        BaseApp.getActivity().finish();
    }

    /**
     * Hands the template, the coloring and the action back to the caller as the result.
     */
    public static void navigate(ArtworkItem material, int colorDrawId, int actionId) {
        Activity activity = BaseApp.getActivity();
        Intent result = new Intent();
        result.putExtra(EXTRA_TEMPLATE_ID, material.id);
        result.putExtra(EXTRA_COLOR_DRAW_ID, colorDrawId);
        result.putExtra(EXTRA_ACTION_ID, actionId);
        // The result reaches a caller only if it started this activity for a result.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
