/*
 * Draws a coloring in one view. onDraw paints the fill, then the line art, both stretched over the
 * view's bounds, then the parent's sticker layers and selection box, and last the frame. The frame
 * is kept outside layers, so it always stays on top and findLayer never picks it. bindCover
 * supplies the two base bitmaps, addDecal and replaceDecal supply decals and the frame, and
 * getDecalData hands out copies for export. The previewMode, decalEnabled and interruptTouch flags
 * are set from outside and gate onTouchEvent.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.app.newziyou.bean.ColorDraw;
import com.app.newziyou.bean.StickerData;
import com.app.newziyou.widget.StickerBoardView;
import com.sabe.tada.bean.MediaType;
import com.sabe.tada.model.ArtworkItem;

import app.common.image.BitmapCache;
import app.wallpaper.core.BitmapLoader;
import app.wallpaper.share.DiyKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A template's coloring, its line art over its fill, with decals over it and one frame on top.
 * Decals move only in edit mode, while enabled and while touches are not interrupted.
 */
public class DecalView extends StickerBoardView {
    public Bitmap lineBitmap;
    public Bitmap fillBitmap;
    public StickerLayer frame;
    public boolean previewMode;
    public boolean decalEnabled = true;
    public boolean interruptTouch;

    public DecalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null line or fill is read from the template's files: the saved fill, else the default.
     */
    public void bindCover(MediaType mediaType, ColorDraw coverItem, Bitmap line, Bitmap fill, boolean preview) {
        // The image code from the template id keys every path below. mediaType must be an
        // ArtworkItem, or the cast throws.
        String code = DiyKeys.imageCode(((ArtworkItem) mediaType).id);
        lineBitmap = line != null ? line : BitmapCache.decode(DiyKeys.linePath(code));
        String fillPath = DiyKeys.colorPath(code, coverItem.ColorDrawId);
        // A fill saved for this coloring is used when its file exists; otherwise the default under
        // the same code and ColorDrawId is used.
        if (!new File(fillPath).exists()) {
            fillPath = DiyKeys.defaultColorPath(code, coverItem.ColorDrawId);
        }
        fillBitmap = fill != null ? fill : BitmapCache.decode(fillPath);
        previewMode = preview;
        invalidate();
    }

    /**
     * Puts the item's image, a third of the view wide, in the middle and selects it.
     */
    public void addDecal(MediaType mediaType, ColorDraw coverItem, StickerData item) {
        Bitmap bitmap = BitmapLoader.getInstance().load(item.getImage());
        if (bitmap == null) {
            return;
        }
        // With a 900 px wide view and a 150 px wide bitmap, the scale is 900 / 3 / 150 = 2, so the
        // decal is drawn 300 px wide.
        float scale = getWidth() / 3f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The translation comes after the scale, so the offsets are in view pixels. For the
        // example above, (900 - 300) / 2 = 300 px from the left.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        // The layer records the view size as its area, so updateLayerMatrix can later map it to an
        // output size.
        selected = new StickerLayer(bitmap, matrix, getWidth(), getHeight());
        layers.add(selected);
        invalidate();
    }

    /**
     * The frame, stretched over the whole view, takes the place of the one before.
     */
    public void replaceDecal(MediaType mediaType, StickerData frameItem) {
        Bitmap bitmap = BitmapLoader.getInstance().load(frameItem.getImage());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept. A 300 x 600 bitmap on a
        // 900 x 900 view gets factors 3 and 1.5.
        matrix.setScale(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        // The previous frame is dropped rather than added to layers, so only one frame ever
        // exists.
        frame = new StickerLayer(bitmap, matrix, getWidth(), getHeight());
        invalidate();
    }

    /**
     * Copies of the decals and then the frame, so mapping them to another size leaves the view as
     * it is.
     */
    public List<StickerLayer> getDecalData() {
        List<StickerLayer> data = new ArrayList<>();
        for (StickerLayer layer : layers) {
            // Each matrix is copied, so later rescaling does not move the view's decals. The
            // bitmaps are shared, not duplicated.
            data.add(new StickerLayer(layer.bitmap, new Matrix(layer.matrix), layer.width, layer.height));
        }
        if (frame != null) {
            // The frame comes last, matching its place on top in onDraw.
            data.add(new StickerLayer(frame.bitmap, new Matrix(frame.matrix), frame.width, frame.height));
        }
        return data;
    }

    public void cancelDecalEditing() {
        // Only the selection and its box go away; the layer stays in layers.
        selected = null;
        invalidate();
    }

    public void enterEditMode() {
        previewMode = false;
    }

    public void enterPreviewMode() {
        // Preview also drops the selection, so no box shows in preview.
        previewMode = true;
        cancelDecalEditing();
    }

    public void setDecalEnabled(boolean enabled) {
        decalEnabled = enabled;
    }

    public void setInterruptTouch(boolean interrupt) {
        interruptTouch = interrupt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event leaves the whole gesture unconsumed, so this view
        // receives none of its later events.
        if (previewMode || interruptTouch || !decalEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rect draws each whole bitmap, stretched to these bounds.
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        if (fillBitmap != null) {
            canvas.drawBitmap(fillBitmap, null, bounds, null);
        }
        if (lineBitmap != null) {
            canvas.drawBitmap(lineBitmap, null, bounds, null);
        }
        // The parent draws layers and the selection box between the base and the frame, so the
        // frame covers the box.
        super.onDraw(canvas);
        if (frame != null) {
            canvas.drawBitmap(frame.bitmap, frame.matrix, null);
        }
    }
}
