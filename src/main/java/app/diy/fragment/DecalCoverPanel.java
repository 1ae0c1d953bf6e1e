/*
 * Shows cover media in one of two decal views and routes decal work to the same view. Wallpaper
 * media goes to wallpaperView and all other media to coverView. showCover chooses the view and
 * records the choice in showingWallpaper. getDecalData, refreshDecal and showDecal choose again
 * from the media type they are given. onTabSelected turns the tab index into three settings: touch
 * interception, edit or preview mode, and which header view the shown view sits below. bindViews
 * must run first, because every other method uses the views it looks up.
 */
package app.diy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.bean.ColorDraw;
import com.app.newziyou.bean.StickerData;
import com.app.newziyou.views.DecalView;
import com.app.newziyou.widget.StickerBoardView.StickerLayer;
import com.sabe.tada.bean.MediaType;

import app.wallpaper.share.MediaTypeUtils;
import app.wallpaper.share.ViewUtils;

import java.util.List;

public class DecalCoverPanel {

    /**
     * Both views start INVISIBLE in bindViews, so neither shows until showCover makes one visible.
     */
    public DecalView coverView;
    public DecalView wallpaperView;
    /**
     * Written only by showCover and read by onTabSelected to pick the view to re-anchor; false
     * until showCover runs.
     */
    public boolean showingWallpaper;

    public ImageView homeIcon;
    public TextView titleView;

    /**
     * Applies to both views at once, so the hidden view already matches when the media type
     * switches.
     */
    public void setAllDecalEnabled(boolean isEnable) {
        coverView.setDecalEnabled(isEnable);
        wallpaperView.setDecalEnabled(isEnable);
    }

    /**
     * Chooses by the given media type, not by showingWallpaper, so passing a type other than the
     * shown one returns the hidden view's decals.
     */
    public List<StickerLayer> getDecalData(MediaType mediaType) {
        if (MediaTypeUtils.isWallpaper(mediaType)) {
            return wallpaperView.getDecalData();
        } else {
            return coverView.getDecalData();
        }
    }

    /**
     * The view is chosen the same way as in getDecalData; only mediaType and replaceCoverItem are
     * passed on.
     */
    public void refreshDecal(MediaType mediaType, ColorDraw selectCover, StickerData replaceCoverItem) {
        if (MediaTypeUtils.isWallpaper(mediaType)) {
            wallpaperView.replaceDecal(mediaType, replaceCoverItem);
        } else {
            coverView.replaceDecal(mediaType, replaceCoverItem);
        }
    }

    public void showCover(MediaType mediaType, ColorDraw coverItem) {
        // Wallpaper media uses its own view; the other one is hidden
        showingWallpaper = MediaTypeUtils.isWallpaper(mediaType);
        if (showingWallpaper) {
            ViewUtils.reset(wallpaperView);
            wallpaperView.setVisibility(View.VISIBLE);
            wallpaperView.bindCover(mediaType, coverItem, null, null, false);

            coverView.setVisibility(View.INVISIBLE);
        } else {
            ViewUtils.reset(coverView);
            coverView.setVisibility(View.VISIBLE);
            coverView.bindCover(mediaType, coverItem, null, null, false);

            wallpaperView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The decal goes to the view that matches mediaType, along with the cover it belongs to.
     */
    public void showDecal(MediaType mediaType, ColorDraw coverItem, StickerData decalItem) {
        if (MediaTypeUtils.isWallpaper(mediaType)) {
            wallpaperView.addDecal(mediaType, coverItem, decalItem);
        } else {
            coverView.addDecal(mediaType, coverItem, decalItem);
        }
    }

    /**
     * Both decal views are hidden here and stay hidden until showCover picks one.
     */
    public void bindViews(View view) {
        coverView = view.findViewById(R.id.cover_iv);
        coverView.setVisibility(View.INVISIBLE);
        wallpaperView = view.findViewById(R.id.cover_wallpaper_iv);
        wallpaperView.setVisibility(View.INVISIBLE);
        homeIcon = view.findViewById(R.id.iv_home);
        titleView = view.findViewById(R.id.tv_title);
    }

    /**
     * Example: tab 0 keeps editing, lets touches through, uses edit mode and anchors below
     * titleView. Tab 2 cancels editing, intercepts touches, uses preview mode and anchors below
     * homeIcon. Tab 3 also uses preview mode but anchors below titleView.
     */
    public void onTabSelected(int tabIndex) {
        if (tabIndex != 1) {
            coverView.cancelDecalEditing();
            wallpaperView.cancelDecalEditing();
        }

        // Touches reach the decals only on tab 1
        coverView.setInterruptTouch(tabIndex != 1);
        wallpaperView.setInterruptTouch(tabIndex != 1);

        // The mode follows whichever view is actually visible; if neither is visible yet, no mode
        // is set.
        if (wallpaperView.getVisibility() == View.VISIBLE) {
            if (tabIndex < 2) {
                wallpaperView.enterEditMode();
            } else {
                wallpaperView.enterPreviewMode();
            }
        } else if (coverView.getVisibility() == View.VISIBLE) {
            if (tabIndex < 2) {
                coverView.enterEditMode();
            } else {
                coverView.enterPreviewMode();
            }
        }

        // Anchoring follows showingWallpaper rather than visibility, so before any showCover call
        // it is coverView that moves.
        if (showingWallpaper) {
            alignTopToBottom(wallpaperView, tabIndex);
        } else {
            alignTopToBottom(coverView, tabIndex);
        }
    }

    /**
     * The cast requires ConstraintLayout params, and setLayoutParams is needed for the changed
     * constraint to take effect. Tabs 0 and 3 anchor below titleView and every other index anchors
     * below homeIcon.
     */
    public final void alignTopToBottom(DecalView decalView, int tabIndex) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) decalView.getLayoutParams();
        if (tabIndex == 0 || tabIndex == 3) {
            layoutParams.topToBottom = titleView.getId();
        } else {
            layoutParams.topToBottom = homeIcon.getId();
        }
        decalView.setLayoutParams(layoutParams);
    }
}
