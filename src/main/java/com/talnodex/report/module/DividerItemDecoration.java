/*
 * Draws divider lines between RecyclerView items, either horizontal lines below each child or
 * vertical lines to the right of each child, as chosen by orientation. getItemOffsets reserves
 * dividerSize pixels on that side, and onDraw paints a line of the same thickness there. A line
 * comes from the theme's listDivider drawable, a filled Paint of a given color, or both, since
 * each is drawn when non-null. showLastDivider drops the space and line after the adapter's last
 * item, and setInsets shortens every line at both ends.
 */
package com.talnodex.report.module;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.lib.common.utils.DensityUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Reading listDivider from the context's theme gives the default drawable; a theme may not
     * define one, which is why drawing checks divider for null.
     */
    private static final int[] ATTRS = {
            android.R.attr.listDivider
    };

    private int orientation;
    private int dividerSize = 1;
    private boolean showLastDivider = true;

    private Drawable divider;
    private Paint dividerPaint;

    private int insetLeft;
    private int insetRight;

    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value fails at once
        // with a localized message.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException(ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
        }
        this.orientation = orientation;

        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        // The TypedArray is a pooled resource and is recycled as soon as the drawable has been
        // read.
        array.recycle();
    }

    /**
     * Builds horizontal lines, 0.5dp thick in the divider_line color, beneath each item.
     */
    public static RecyclerView.ItemDecoration createDefault(Context context){
        return new DividerItemDecoration(context,LinearLayoutManager.HORIZONTAL,DensityUtils.dpToPx(context,0.5f), ContextCompat.getColor(context,R.color.divider_line));
    }

    /**
     * Adds a solid paint in the given color and sets the thickness; the theme drawable read by the
     * chained constructor is kept, so both are drawn, with the paint on top.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color, boolean showLastDivider) {
        this(context, orientation, dividerSize, color);
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // In VERTICAL mode the space goes to the child's right edge, matching drawVertical;
        // otherwise it goes below the child, matching drawHorizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The item for which parent.getChildAdapterPosition(view) equals state.getItemCount() - 1 gets space only when
            // showLastDivider is set.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.set(0, 0, showLastDivider ? dividerSize : 0, 0);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        } else {
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.set(0, 0, 0, showLastDivider ? dividerSize : 0);
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The line spans the parent's inner width minus the insets: with 16px padding on each
        // side, insets of 8px and a 400px-wide parent, it runs from x=24 to x=376.
        final int left = parent.getPaddingLeft() + insetLeft;
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - insetRight;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // When showLastDivider is false, the adapter's last item gets no line.
            if (!showLastDivider && parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            // The drawable is stretched to the computed bounds rather than drawn at its intrinsic
            // size.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // In this mode the insets trim the ends of the vertical line: insetLeft shortens the top
        // and insetRight the bottom.
        final int top = parent.getPaddingTop() + insetLeft;
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - insetRight;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!showLastDivider && parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 分割线两边内缩
     * insetLeft
     * insetRight
     */
    public void setInsets(float insetLeft, float insetRight) {
        // Converts dp to pixels using the system display metrics, then rounds by adding 0.5 before
        // truncating: at density 1.5, 3dp is 4.5px, plus 0.5 is 5.0, kept as 5.
        this.insetLeft = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, insetLeft, Resources.getSystem().getDisplayMetrics()) + 0.5f);
        this.insetRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, insetRight, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
