/*
 * Keeps an ordered list of sticker layers, index 0 at the bottom, and draws them in list order
 * with an outline around the selected one. A down event picks the topmost layer under the finger
 * by mapping the point through each inverse matrix. Move events translate that layer by the
 * finger's change in position, and the first move of each gesture posts a DiyEvent on the default
 * EventBus. layers and selected are public, so subclasses and callers add layers and change the
 * selection directly. updateLayerMatrix rescales a layer for output at another size.
 */
package com.app.newziyou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.diy.event.DiyEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Draws sticker layers. A touch selects the top layer under the finger and drags it.
 */
public class StickerBoardView extends View {

    /**
     * A bitmap placed by its matrix in an area of width x height.
     */
    public static class StickerLayer {
        public Bitmap bitmap;
        public Matrix matrix;
        /**
         * The size of the area the matrix was built for; updateLayerMatrix scales from it.
         */
        public int width;
        public int height;

        public StickerLayer(Bitmap bitmap, Matrix matrix, int width, int height) {
            this.bitmap = bitmap;
            this.matrix = matrix;
            this.width = width;
            this.height = height;
        }
    }

    public final List<StickerLayer> layers = new ArrayList<>();
    /**
     * Null when nothing is picked. onTouchEvent consumes a gesture only while this is set.
     */
    public StickerLayer selected;
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position of the previous event in the gesture, updated on every event, so each move applies
     * only the change since the last one.
     */
    private float lastX;
    private float lastY;
    /**
     * False at each down and set on the first move, so the DiyEvent is posted at most once per
     * gesture.
     */
    private boolean dragging;

    public StickerBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3f);
        selectionPaint.setColor(Color.parseColor("#FF6D00"));
    }

    /**
     * Maps the layer from its area to an area of w x h, so it keeps its place relative to the
     * whole. values is scratch space of nine floats.
     */
    public static void updateLayerMatrix(StickerLayer layer, float[] values, int w, int h) {
        // Example: a layer built on a 50 x 50 area mapped to 100 x 100 gets sx = sy = 2, so a
        // translation of 20 becomes 40 and a scale of 1 becomes 2.
        float sx = w / (float) layer.width;
        float sy = h / (float) layer.height;
        layer.matrix.getValues(values);
        // Multiplying the first row by sx and the second row by sy equals postScale(sx, sy); the
        // perspective row is left as it is.
        values[Matrix.MSCALE_X] *= sx;
        values[Matrix.MSKEW_X] *= sx;
        values[Matrix.MTRANS_X] *= sx;
        values[Matrix.MSKEW_Y] *= sy;
        values[Matrix.MSCALE_Y] *= sy;
        values[Matrix.MTRANS_Y] *= sy;
        layer.matrix.setValues(values);
        // Storing the new size makes a second call with the same size a no-op, because the factors
        // are then 1.
        layer.width = w;
        layer.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerLayer layer : layers) {
            canvas.drawBitmap(layer.bitmap, layer.matrix, null);
        }
        if (selected != null) {
            RectF bounds = new RectF(0, 0, selected.bitmap.getWidth(), selected.bitmap.getHeight());
            // mapRect yields the axis-aligned bounds of the mapped bitmap, so for a rotated layer
            // the box encloses it.
            selected.matrix.mapRect(bounds);
            canvas.drawRect(bounds, selectionPaint);
        }
    }

    /**
     * The top layer whose bitmap covers the point, or null.
     */
    public StickerLayer findLayer(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        // Walks from the end, so the layer drawn last, the topmost one, wins.
        for (int i = layers.size() - 1; i >= 0; i--) {
            StickerLayer layer = layers.get(i);
            // The point is reset on every pass because mapPoints overwrites it.
            point[0] = x;
            point[1] = y;
            // A matrix that cannot be inverted, such as one with scale 0, makes invert return
            // false, and that layer is skipped.
            if (layer.matrix.invert(inverse)) {
                inverse.mapPoints(point);
                // The bounds are half-open: x must lie in [0, bitmap width) and y in [0, bitmap
                // height).
                if (point[0] >= 0 && point[1] >= 0
                        && point[0] < layer.bitmap.getWidth() && point[1] < layer.bitmap.getHeight()) {
                    return layer;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down on empty space clears the selection, and the method then returns false.
            selected = findLayer(event.getX(), event.getY());
            dragging = false;
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected != null) {
            if (!dragging) {
                dragging = true;
                EventBus.getDefault().post(new DiyEvent());
            }
            // Example: a down at x = 100 stores lastX = 100, so a move to 120 shifts the layer 20
            // px right.
            selected.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // Updated for every action, including the up event and moves made with no selection.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true on the down event only when a layer was hit keeps the rest of that
        // gesture coming to this view.
        return selected != null;
    }
}
