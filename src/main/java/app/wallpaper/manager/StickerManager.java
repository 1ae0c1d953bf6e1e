/*
 * Lazily created singleton over PrefsStore that keeps per-coloring state under keys built from a
 * prefix and the ColorDrawId, e.g. SP_KEY_DIY_STEP_7 and SP_KEY_DIY_FRAME_7 for coloring 7. It
 * also reads the sound switch, checks whether a list item may be applied, and finds a coloring's
 * icon in ColorDrawManager's list.
 */
package app.wallpaper.manager;

import com.app.newziyou.bean.StickerData;
import com.app.newziyou.model.IconInfo;

import app.common.util.PrefsStore;

/**
 * The step and the frame of each coloring, kept by ColorDrawId, and the sound setting.
 */
public class StickerManager {
    public static final String KEY_SOUND = "SP_KEY_DIY_SOUND";

    private static StickerManager instance;

    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    public void setStep(int colorDrawId, int step) {
        PrefsStore.getInstance().putInt("SP_KEY_DIY_STEP_" + colorDrawId, step);
    }

    /**
     * 0, the color step, for a coloring never opened.
     */
    public int getStep(int colorDrawId) {
        return PrefsStore.getInstance().getInt("SP_KEY_DIY_STEP_" + colorDrawId, 0);
    }

    public void saveFrame(int colorDrawId, String uid) {
        PrefsStore.getInstance().putString("SP_KEY_DIY_FRAME_" + colorDrawId, uid);
    }

    /**
     * The frame saved for the coloring, equal to its item in the frame list, or null.
     */
    public StickerData getFrame(int colorDrawId) {
        String uid = PrefsStore.getInstance().getString("SP_KEY_DIY_FRAME_" + colorDrawId);
        // Only the uid is stored, so the returned object has no image and both flags are false.
        // Use it to find the loaded item, not to draw.
        return uid == null ? null : new StickerData(uid);
    }

    public boolean isSoundOn() {
        // Sound counts as on until KEY_SOUND is written as false.
        return PrefsStore.getInstance().getBoolean(KEY_SOUND, true);
    }

    /**
     * An item can be applied once it has loaded.
     */
    public boolean checkAvailable(StickerData item) {
        return item != null && !item.isLoading();
    }

    public IconInfo getIcon(int colorDrawId) {
        // A linear search in which the first icon with the id wins. With no match the default icon
        // is returned, so a missing id still yields an icon.
        for (IconInfo icon : ColorDrawManager.getInstance().getIcons()) {
            if (icon.ColorDrawId == colorDrawId) {
                return icon;
            }
        }
        return ColorDrawManager.getInstance().getDefaultIcon();
    }
}
