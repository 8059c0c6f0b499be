/*
 * Draws a solid band of one color below list rows. getItemOffsets reserves dividerHeight pixels
 * under every item, and onDraw, which runs before the rows are drawn, fills that gap for each
 * attached child except the last.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchResultDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private Paint paint = new Paint();

    public SearchResultDividerDecoration(Context context, @ColorInt int color, int dividerHeight) {
        paint.setColor(color);
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childrenCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        // The band spans the list's inner width, from the left padding to the width minus the
        // right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Stopping at childrenCount - 1 leaves the last attached child's gap unpainted, so the
        // list background shows there; with zero or one child nothing is drawn.
        for (int i = 0; i < childrenCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final int top = child.getBottom();
            c.drawRect(
                    left, top,
                    right, top + dividerHeight,
                    paint
            );
        }
    }
}
