/*
 * Draws gradient dividers between the cells of a grid RecyclerView and reserves room for them.
 * getSpanCount reads the column count from a GridLayoutManager or StaggeredGridLayoutManager and
 * returns -1 for any other manager. getItemOffsets uses isLastRow and isLastColumn to choose which
 * of the right and bottom edges gets a 1-pixel gap. onDraw paints a full-width line under the
 * first child of each group of spanCount attached children, and a full-height line to the right of
 * each child in the first group.
 */
package com.talnodex.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both are pixel sizes that match the gaps reserved in getItemOffsets, so the drawn lines fill
     * those gaps.
     */
    private int dividerHeight = 1;
    private int dividerWidth = 1;
    Drawable horizontalDivider;
    Drawable verticalDivider;
    /**
     * Pixel value TimeUtils.dpToPx gives for 0.5f, used as the top edge of every vertical line.
     */
    private int halfPixel;

    public GridDividerDecoration(Context context) {

        horizontalDivider = ContextCompat.getDrawable(context, R.drawable.linear_gradual);
        verticalDivider = ContextCompat.getDrawable(context, R.drawable.linear_gradual_vertical);
        halfPixel = TimeUtils.dpToPx(context, 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(canvas, parent);
        drawVertical(canvas, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
            int childCount = parent.getChildCount();
            int spanCount = getSpanCount(parent);
            // Stepping by spanCount visits the first attached child of each row; with 7 children
            // and span 3 it visits indices 0, 3 and 6. Each line spans the RecyclerView's getLeft
            // to getRight.
            for (int i = 0; i < childCount; i += spanCount){
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = parent.getLeft();
                final int right = parent.getRight();
                // The line starts just below the child's bottom margin and is dividerHeight tall.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                horizontalDivider.setBounds(left, top, right, bottom);
                horizontalDivider.draw(canvas);
            }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {

        int spanCount = getSpanCount(parent);
            // Only the first spanCount attached children are used, one per column, and each line
            // runs from halfPixel to the parent's bottom, so one line covers a whole column
            // boundary.
            for (int i = 0; i < spanCount; i++) {
                final View child = parent.getChildAt(i);
                if (child != null){
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = halfPixel;
                    int bottom = parent.getBottom();
                    int left = child.getRight() + params.rightMargin;
                    int right = left + dividerWidth;
                    Logs.info("WholeGridDivider-WholeGridDivider", "top = " + top + " right = " + right + " left = " + left + " bottom = " + bottom);
                    verticalDivider.setBounds(left, top, right, bottom);
                    verticalDivider.draw(canvas);
                }
            }
    }

    /**
     * For a grid or vertical staggered layout, a position is in the last column when pos + 1 is a
     * multiple of spanCount: with span 3, positions 2, 5 and 8. For a horizontal staggered layout
     * it is any position at or past childCount rounded down to a multiple of spanCount. Other
     * managers give false.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Index where the last row starts: 10 items with span 3 gives 9, so only position 9
            // counts; with 9 items positions 6, 7 and 8 do.
            int lastRowCount = childCount % spanCount;
            childCount = childCount - (lastRowCount == 0 ? spanCount : lastRowCount);
            if (pos >= childCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();

            // childCount is rounded down to a multiple of spanCount: with 10 items and span 3 the
            // cut is 9, so position 9 qualifies; with 9 items the cut is 9, so no position does.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                // In a horizontal staggered layout the span runs down the screen, so the same
                // modulo test as for columns picks the bottom cell of each column.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getViewLayoutPosition gives the layout position, which can differ from the adapter
        // position while changes are pending.
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();

        // The last-row check runs first, so a cell that is in both the last row and the last
        // column still gets a right gap. A last-row cell gets no bottom gap, and a last-column
        // cell gets no right gap.
        if (isLastRow(parent, position, spanCount, childCount)) {
            outRect.set(0, 0, dividerWidth, 0);
        } else if (isLastColumn(parent, position, spanCount, childCount)) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerWidth, dividerHeight);
        }
    }
}
