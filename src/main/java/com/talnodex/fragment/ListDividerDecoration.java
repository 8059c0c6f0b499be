/*
 * Reserves a strip below every RecyclerView item and paints the divider drawable into it.
 * getItemOffsets adds the drawable's intrinsic height under each item. onDraw then calls
 * drawVertical, which fills each of those gaps.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.mgm.jdy.R;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Drawable divider;
    private Paint paint;

    /**
     * The divider drawable is resolved once here, so both the offset and the drawing use the same
     * intrinsic height.
     */
    public ListDividerDecoration(Context context) {
        this.context = context;
        this.divider = context.getResources().getDrawable(R.drawable.shape_devider_line);
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        drawVertical(canvas, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, so each row is pushed down by exactly the height that
        // drawVertical later paints.
        outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }

    // Draws the divider below each visible child, between the parent's horizontal paddings.
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin. For example, a child bottom of
            // 200, a margin of 8 and a drawable height of 2 give bounds from 208 to 210.
            int top = params.bottomMargin + child.getBottom();
            int bottom = this.divider.getIntrinsicHeight() + top;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }
    }
}
