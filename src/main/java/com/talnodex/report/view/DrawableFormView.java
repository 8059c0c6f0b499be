/*
 * Adds table decorations on top of FormView's cell drawing: a top divider for each cell, an
 * optional white left divider, and an optional sort icon per column. Sort state is one integer per
 * column in sortFlags. 0 shows the neutral icon, 1 shows the up icon, 2 shows the down icon, and
 * any other value, such as -1, shows nothing. setSortState and setSortEnabled grow that list on
 * demand and invalidate. clearSortFlags turns up and down columns back to 0 and leaves -1 columns
 * as they are.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.talnodex.im.utils.DensityUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 drawable 等 绘制表格的 form view
 */
public class DrawableFormView extends FormView {

    private boolean showSortIcons;
    /**
     * One entry per column index, using the values 0, 1, 2 or -1 read by drawCell. getFlagList
     * hands out this same list, so edits made through it change what is drawn.
     */
    private ArrayList<Integer> sortFlags = new ArrayList<Integer>();

    private Drawable sortUpDrawable;
    private Drawable sortDownDrawable;
    private final Drawable sortUnableDrawable;
    private int iconSize;
    private Paint dividerPaint;
    private Paint verticalDividerPaint;

    private boolean showVerticalDivider = false;



    public DrawableFormView(Context context) {
        this(context, null);
    }


    public DrawableFormView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DrawableFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sortUpDrawable = ContextCompat.getDrawable(context, R.drawable.sort_up);
        sortDownDrawable =  ContextCompat.getDrawable(context, R.drawable.sort_down);
        sortUnableDrawable =  ContextCompat.getDrawable(context, R.drawable.sort_unable);
        // All three icons share one square bound set once here. iconSize keeps that side length so
        // drawCell can centre the icon vertically.
        int dpToPx = ViewUtils.dpToPx(context, 10);
        sortUpDrawable.setBounds(0, 0, dpToPx, dpToPx);
        sortDownDrawable.setBounds(0, 0, dpToPx, dpToPx);
        sortUnableDrawable.setBounds(0, 0, dpToPx, dpToPx);
        iconSize = dpToPx;

        // 画分隔线
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.divider_line));
        // 画竖直分隔线
        this.verticalDividerPaint = new Paint();
        this.verticalDividerPaint.setStrokeWidth(1 * DensityUtils.dpToPx(1));
        this.verticalDividerPaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * No invalidate here, so the change appears on the next redraw.
     */
    public void setShowVerticalDivider(boolean showVerticalDivider) {
        this.showVerticalDivider = showVerticalDivider;
    }



    @Override
    protected void drawCell(Canvas canvas, float x, float y, int i, int j) {
        // The super call runs first so the dividers and icon paint over the cell's own content.
        // Geometry uses FormView's uniform columnWidth and rowHeight. For example, cell (2, 3)
        // gets its top edge at y = 2 * rowHeight, from 3 * columnWidth to 4 * columnWidth.
        super.drawCell(canvas, x, y, i, j);

        // 画上边线
        canvas.drawLine(columnWidth * j, rowHeight * i, columnWidth * (j + 1), rowHeight * i, dividerPaint);
        // 画左边竖线
        if (showVerticalDivider) {
            // The line sits one dp right of the column's left edge and spans the full row height.
            canvas.drawLine(1 * DensityUtils.dpToPx(1) + columnWidth * j, rowHeight * i, columnWidth * j + 1 * DensityUtils.dpToPx(1), rowHeight * (i + 1), verticalDividerPaint);
        }

        // The size check skips columns that never received a flag through setSortState or
        // setSortEnabled.
        if (showSortIcons && sortFlags.size() > j) {
            canvas.save();
            // The icon starts 2 px right of x, and its top is at y - iconSize / 2, which centres
            // it on y. For example, a 30 px icon at y = 50 spans 35 to 65. save and restore keep
            // this translate from leaking into later cells.
            canvas.translate(x + 2, y - iconSize / 2);
            int value = sortFlags.get(j);
            if (value == 0) {// 无排序
                sortUnableDrawable.draw(canvas);
            } else if (value == 2) {// 降序
                sortDownDrawable.draw(canvas);
            } else if (value == 1) {// 升序
                sortUpDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    @Override
    public void clearSortFlags() {
        super.clearSortFlags();

        // 只重置 上升 和 下降 两种状态
        for (int i = 0; i < sortFlags.size(); i++) {
            Integer item = sortFlags.get(i);
            // Columns at -1 stay disabled, so clearing never gives an icon to a column that had
            // none.
            if (item == 1 || item == 2) {
                sortFlags.set(i, 0);
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setSortState(int j, boolean isUp) {
        if (j < 0) {
            return;
        }
        // Grows the list so that index j exists. New entries default to -1; for example, size 2
        // with j = 4 adds indices 2 to 4, and index 4 is then overwritten below.
        if (j >= sortFlags.size()) {
            int size = sortFlags.size();
            for (int i = size; i <= j; i++) {
                sortFlags.add(-1);
            }
        }
        // Only column j changes; other columns keep their up or down flags until clearSortFlags
        // resets them.
        sortFlags.set(j, isUp ? 1 : 2);
        invalidate();
    }

    /**
     * Enabling writes 0, the neutral icon, even over a current up or down state. Disabling writes
     * -1, which draws no icon. Growth and the negative-index check match setSortState.
     */
    public void setSortEnabled(int j, boolean enabled) {
        if (j < 0) {
            return;
        }
        if (j >= sortFlags.size()) {
            int size = sortFlags.size();
            for (int i = size; i <= j; i++) {
                sortFlags.add(-1);
            }
        }
        sortFlags.set(j, enabled ? 0 : -1);
        invalidate();
    }

    public List<Integer> getFlagList() {
        return sortFlags;
    }

    /**
     * Like setShowVerticalDivider, this does not invalidate, so it takes effect on the next draw.
     */
    public void setShowSortIcons(boolean showSortIcons) {
        this.showSortIcons = showSortIcons;
    }

}
