/*
 * Base for the DIY panels. It inflates the shared Zx0925693970Binding layout and adds a
 * main-thread handler, an is-active check, and two helpers that drive the sticker tabs through
 * methods of StickerPanelBase.
 */
package app.diy.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.newziyou.databinding.Zx0925693970Binding;

public abstract class BaseDiyPanel extends StickerPanelBase {
    /**
     * One handler per panel, created with the instance, so tasks posted from any thread run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Zx0925693970Binding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        return Zx0925693970Binding.inflate(inflater, container, false);
    }

    /**
     * True while the panel is alive and resumed.
     */
    public boolean isActive() {
        // isAlive comes from BasePanel and checks that the binding is set and the fragment is
        // added; isResumed adds that the fragment is in the foreground.
        return isAlive() && isResumed();
    }

    public Handler mainHandler() {
        return mainHandler;
    }

    /**
     * The color and preview steps show no list.
     */
    public void showColorPanel() {
        hideAllTabs();
    }

    /**
     * Marks the sticker category, and shows its grid where the category bar shows.
     */
    public void setSelectedIndex(int index) {
        selectStickerCategory(index);
        if (binding.s.getVisibility() == View.VISIBLE) {
            showStickerTab(index);
        }
    }
}
