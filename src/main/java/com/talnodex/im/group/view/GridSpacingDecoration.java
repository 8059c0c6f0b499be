/*
 * Adds even left and bottom spacing to grid items, for rows of six, e.g. positions 0, 6 and 12
 * start rows.
 */
package com.talnodex.im.group.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, applied unchanged to every item.
     */
    private int spacing;

    public GridSpacingDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.left = this.spacing;
        rect.bottom = this.spacing;
        // the first item of each row of six gets no left spacing
        if (parent.getChildLayoutPosition(view) % 6 == 0) {
            rect.left = 0;
        }
    }
}
