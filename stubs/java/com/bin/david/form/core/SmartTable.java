// Stand-in for SmartTable (com.bin.david.form.core.SmartTable), written from its callers: draws the column titles
// (grouped columns over their children) and one row per item, scrolls by dragging (fixed columns and, if set, the
// title stay in place), and reports taps on a cell to its column's click listener. Sequences and the table title
// are not drawn.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.title.ITitleDrawFormat;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartTable<T> extends View {
    private final TableConfig config;
    private TableData<T> tableData;
    private final GestureDetector gestures;

    // layout, computed in measureTable()
    private final List<Column> leaves = new ArrayList<>();
    private final Map<Column, Integer> widths = new HashMap<>();
    private final Map<Column, Integer> depths = new HashMap<>();
    private int levels;
    private int titleRowHeight;
    private int rowHeight;
    private int tableWidth;
    private int tableHeight;
    private int offsetX;
    private int offsetY;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new TableConfig(context);
        // Only dragging moves the table: this stub has no fling and no pinch zoom, both of which
        // SmartTable offers.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTableBy((int) distanceX, (int) distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        offsetX = 0;
        offsetY = 0;
        measureTable();
        requestLayout();
        invalidate();
    }

    // ---- measuring ----

    private void measureTable() {
        leaves.clear();
        widths.clear();
        depths.clear();
        levels = 0;
        tableWidth = 0;
        tableHeight = 0;
        if (tableData == null || tableData.getColumns() == null) {
            return;
        }
        ITitleDrawFormat titleFormat = tableData.getTitleDrawFormat();
        titleRowHeight = titleFormat.measureHeight(config) + 2 * config.getColumnTitleVerticalPadding();
        for (Column column : tableData.getColumns()) {
            collect(column, 1);
        }
        rowHeight = 0;
        for (Column leaf : leaves) {
            int width = titleFormat.measureWidth(leaf, config) + 2 * config.getColumnTitleHorizontalPadding();
            for (T row : tableData.getT()) {
                String text = text(leaf, row);
                width = Math.max(width, leaf.getDrawFormat().measureWidth(leaf, text, config) + 2 * config.getHorizontalPadding());
                rowHeight = Math.max(rowHeight, leaf.getDrawFormat().measureHeight(leaf, text, config) + 2 * config.getVerticalPadding());
            }
            widths.put(leaf, width);
            tableWidth += width;
        }
        for (Column column : tableData.getColumns()) {
            widen(column, titleFormat);
        }
        tableHeight = levels * titleRowHeight + rowHeight * tableData.getT().size();
    }

    private void collect(Column column, int depth) {
        depths.put(column, depth);
        levels = Math.max(levels, depth);
        if (column.isParent()) {
            for (Object child : column.getChildren()) {
                collect((Column) child, depth + 1);
            }
        } else {
            leaves.add(column);
        }
    }

    /** A parent's width is its children's; the last child grows when the parent's title needs more. */
    private int widen(Column column, ITitleDrawFormat titleFormat) {
        if (!column.isParent()) {
            return widths.get(column);
        }
        int sum = 0;
        Column last = null;
        for (Object child : column.getChildren()) {
            sum += widen((Column) child, titleFormat);
            last = (Column) child;
        }
        int need = titleFormat.measureWidth(column, config) + 2 * config.getColumnTitleHorizontalPadding();
        if (need > sum && last != null) {
            growLast(last, need - sum);
            tableWidth += need - sum;
            sum = need;
        }
        widths.put(column, sum);
        return sum;
    }

    private void growLast(Column column, int extra) {
        widths.put(column, widths.get(column) + extra);
        if (column.isParent()) {
            List children = column.getChildren();
            growLast((Column) children.get(children.size() - 1), extra);
        }
    }

    @SuppressWarnings("unchecked")
    private String text(Column column, Object row) {
        return column.format(column.getValue(row));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(tableWidth, widthMeasureSpec), resolveSize(tableHeight, heightMeasureSpec));
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) {
            return;
        }
        int titleHeight = levels * titleRowHeight;
        int contentTop = titleHeight - (config.isFixedTitle() ? 0 : offsetY);
        // content rows, then the titles above them
        canvas.save();
        canvas.clipRect(0, config.isFixedTitle() ? titleHeight : 0, getWidth(), getHeight());
        drawRows(canvas, contentTop - (config.isFixedTitle() ? offsetY : 0), false);
        drawRows(canvas, contentTop - (config.isFixedTitle() ? offsetY : 0), true);
        canvas.restore();
        int titleTop = config.isFixedTitle() ? 0 : -offsetY;
        drawTitles(canvas, titleTop, false);
        drawTitles(canvas, titleTop, true);
    }

    /** The x of a column's left edge: fixed columns keep their place, the others scroll. */
    private int leftOf(Column column) {
        int x = 0;
        for (Column leaf : leaves) {
            if (leaf == column || isAncestor(column, leaf)) {
                return column.isFixed() || allFixed(column) ? x : x - offsetX;
            }
            x += widths.get(leaf);
        }
        return x;
    }

    private boolean allFixed(Column column) {
        if (!column.isParent()) {
            return column.isFixed();
        }
        for (Object child : column.getChildren()) {
            if (!allFixed((Column) child)) {
                return false;
            }
        }
        return true;
    }

    private boolean isAncestor(Column parent, Column leaf) {
        if (!parent.isParent()) {
            return false;
        }
        for (Object child : parent.getChildren()) {
            if (child == leaf || isAncestor((Column) child, leaf)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void drawRows(Canvas canvas, int top, boolean fixedPass) {
        List<T> rows = tableData.getT();
        Rect rect = new Rect();
        LineStyle grid = config.getContentGridStyle();
        Paint paint = config.getPaint();
        for (Column leaf : leaves) {
            if (leaf.isFixed() != fixedPass) {
                continue;
            }
            int left = leftOf(leaf);
            for (int i = 0; i < rows.size(); i++) {
                rect.set(left, top + i * rowHeight, left + widths.get(leaf), top + (i + 1) * rowHeight);
                if (rect.bottom < 0 || rect.top > getHeight() || rect.right < 0 || rect.left > getWidth()) {
                    continue;
                }
                T row = rows.get(i);
                Object value = leaf.getValue(row);
                leaf.getDrawFormat().draw(canvas, leaf, value, leaf.format(value), new Rect(rect), i, config);
                if (grid.getWidth() > 0) {
                    grid.fillPaint(paint);
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }

    private void drawTitles(Canvas canvas, int top, boolean fixedPass) {
        for (Column column : tableData.getColumns()) {
            drawTitle(canvas, column, top, fixedPass);
        }
    }

    private void drawTitle(Canvas canvas, Column column, int top, boolean fixedPass) {
        int depth = depths.get(column);
        int rowTop = top + (depth - 1) * titleRowHeight;
        int bottom = column.isParent() ? rowTop + titleRowHeight : top + levels * titleRowHeight;
        int left = leftOf(column);
        Rect rect = new Rect(left, rowTop, left + widths.get(column), bottom);
        if (allFixed(column) == fixedPass) {
            Paint paint = config.getPaint();
            if (config.getColumnTitleBackgroundColor() != TableConfig.INVALID_COLOR) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(config.getColumnTitleBackgroundColor());
                canvas.drawRect(rect, paint);
            }
            tableData.getTitleDrawFormat().draw(canvas, column, rect, config);
            LineStyle grid = config.getColumnTitleGridStyle();
            if (grid.getWidth() > 0) {
                grid.fillPaint(paint);
                canvas.drawRect(rect, paint);
            }
        }
        if (column.isParent()) {
            for (Object child : column.getChildren()) {
                drawTitle(canvas, (Column) child, top, fixedPass);
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void scrollTableBy(int dx, int dy) {
        offsetX = Math.max(0, Math.min(Math.max(0, tableWidth - getWidth()), offsetX + dx));
        offsetY = Math.max(0, Math.min(Math.max(0, tableHeight - getHeight()), offsetY + dy));
        invalidate();
    }

    /** A tap on a content cell goes to its column's click listener with the row's value. */
    @SuppressWarnings("unchecked")
    private boolean onTap(float x, float y) {
        if (tableData == null || rowHeight == 0) {
            return false;
        }
        int titleHeight = levels * titleRowHeight;
        float contentY = y - titleHeight + offsetY;
        if (y < (config.isFixedTitle() ? titleHeight : titleHeight - offsetY) || contentY < 0) {
            return false;
        }
        int row = (int) (contentY / rowHeight);
        if (row >= tableData.getT().size()) {
            return false;
        }
        for (Column leaf : leaves) {
            int left = leftOf(leaf);
            if (x >= left && x < left + widths.get(leaf)) {
                if (leaf.getOnColumnItemClickListener() != null) {
                    Object value = leaf.getValue(tableData.getT().get(row));
                    leaf.getOnColumnItemClickListener().onClick(leaf, leaf.format(value), value, row);
                }
                return true;
            }
        }
        return false;
    }
}
