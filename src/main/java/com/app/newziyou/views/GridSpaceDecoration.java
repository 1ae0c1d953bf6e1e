/*
 * Gives every grid cell the same offsets on all four sides, half the gap each, so two neighbouring
 * cells together make one full gap.
 */
package com.app.newziyou.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts horizontal and vertical space between grid cells.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public GridSpaceDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops the remainder: horizontal 9 gives 4 px per side, 8 px between
        // cells, and 4 px at the outer edges.
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
    }
}
