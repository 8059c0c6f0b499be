/*
 * Gives every item the same fixed offsets and paints the drawable over each side whose offset is
 * positive. The top and bottom strips are widened by the left and right offsets so they also cover
 * the corners, while the side strips span only the item's own height.
 */
package com.talnodex.widget.recyclerView.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable in the space that the given offsets leave around each item.
 */
public class DrawableItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable drawable;
    private final Rect offsets;

    public DrawableItemDecoration(Drawable drawable, Rect offsets) {
        this.drawable = drawable;
        this.offsets = offsets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offsets);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable the offsets are still reserved and the gaps are simply left blank.
        if (drawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (offsets.top > 0) {
                // Example with offsets (4,8,4,8) and an item spanning 10 to 110 across and 20 to
                // 70 down: the top strip covers 6 to 114 across and 12 to 20 down.
                drawable.setBounds(left - offsets.left, top - offsets.top, right + offsets.right, top);
                drawable.draw(c);
            }
            if (offsets.bottom > 0) {
                drawable.setBounds(left - offsets.left, bottom, right + offsets.right, bottom + offsets.bottom);
                drawable.draw(c);
            }
            if (offsets.left > 0) {
                drawable.setBounds(left - offsets.left, top, left, bottom);
                drawable.draw(c);
            }
            if (offsets.right > 0) {
                drawable.setBounds(right, top, right + offsets.right, bottom);
                drawable.draw(c);
            }
        }
    }
}
