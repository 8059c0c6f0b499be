/*
 * Reserves a strip of dividerHeight pixels below each item that qualifies and paints a solid
 * rectangle of one colour in that strip. The same hasDivider test drives both getItemOffsets and
 * onDraw, so the reserved space and the painted line always match. An item qualifies when it has
 * an adapter position, is not the adapter's last item and, if a filter is set, the filter accepts
 * it. The setters return this so calls can be chained.
 */
package com.talnodex.widget.recyclerView.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour below each item of a vertical list, except the last, indented by the left
 * margin. A filter may choose the items that get one.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint();
    /**
     * The height is used both as the bottom offset and as the painted height, in pixels.
     */
    private int dividerHeight;
    private int marginLeft;
    private DividerFilter filter;

    public DividerItemDecoration2() {
        this(1, DEFAULT_COLOR);
    }

    public DividerItemDecoration2(int dividerHeight, int color) {
        this.dividerHeight = dividerHeight;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration2 setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    /** Space left free before the line starts. */
    public DividerItemDecoration2 setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public DividerItemDecoration2 setFilter(DividerFilter filter) {
        this.filter = filter;
        return this;
    }

    private boolean hasDivider(View child, int index, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child with no adapter position, for example one being removed, gets neither space nor
        // a line. Neither does the last adapter item: with 10 items, only positions 0 to 8 pass.
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        return filter == null || filter.accept(position, adapter.getItemViewType(position), index, adapter.getItemCount());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so items keep their own left, top and right edges.
        outRect.set(0, 0, 0, hasDivider(view, parent.indexOfChild(view), parent) ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line runs from the list's left padding plus the margin to the right padding. With
        // paddingLeft 16 and marginLeft 56, it starts at x=72.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, i, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The translation is added so the line moves with an item during an animation. With
            // bottom 100, bottomMargin 4 and translationY 2.6, the line spans 107 to 108 at height
            // 1.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
