package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A table drawn on one canvas: each inner list of the data is a row of cells of equal width and
 * height. An optional parallel list gives each cell's text color as "#rrggbb"; a row with fewer
 * colors uses its last one for the rest.
 */
public class FormView extends View {

    /** Space kept free around a cell's text, in pixels. */
    public static final int ITEM_PADDING = 20;

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    protected int columnWidth;
    protected int rowHeight;

    private final Paint textPaint;
    private List<? extends List<String>> data = new ArrayList<>();
    private List<? extends List<String>> colors;

    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        columnWidth = ViewUtils.dpToPx(context, 100);
        rowHeight = ViewUtils.dpToPx(context, 40);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ViewUtils.dpToPx(context, 14));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Shows the rows, each cell colored by the matching entry of colors (null for the default).
     */
    public void setData(List<? extends List<String>> data, List<? extends List<String>> colors) {
        this.data = data == null ? new ArrayList<List<String>>() : data;
        this.colors = colors;
        requestLayout();
        invalidate();
    }

    /**
     * Shows header rows in the default text color.
     */
    public void setTitleData(List<? extends List<String>> titles) {
        setData(titles, null);
    }

    public int getItemWidth() {
        return columnWidth;
    }

    public void setItemWidth(int itemWidth) {
        if (itemWidth > 0) {
            columnWidth = itemWidth;
            requestLayout();
            invalidate();
        }
    }

    public int getItemHeight() {
        return rowHeight;
    }

    /**
     * The width of the widest cell text, without padding.
     */
    public float getMaxTextWidth() {
        float max = 0;
        for (List<String> row : data) {
            for (String text : row) {
                if (text != null) {
                    max = Math.max(max, textPaint.measureText(text));
                }
            }
        }
        return max;
    }

    /**
     * Called when the sort order is reset; redraws the table.
     */
    public void clearSortFlags() {
        invalidate();
    }

    private int getColumnCount() {
        int count = 0;
        for (List<String> row : data) {
            count = Math.max(count, row.size());
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getColumnCount() * columnWidth, widthMeasureSpec),
                resolveSize(data.size() * rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < data.size(); i++) {
            List<String> row = data.get(i);
            for (int j = 0; j < row.size(); j++) {
                String text = row.get(j) == null ? "" : row.get(j);
                textPaint.setColor(getCellColor(i, j));
                float textWidth = textPaint.measureText(text);
                float left = columnWidth * j + (columnWidth - textWidth) / 2;
                float centerY = rowHeight * i + rowHeight / 2f;
                canvas.drawText(text, left, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
                drawCell(canvas, left + textWidth, centerY, i, j);
            }
        }
    }

    /**
     * Draws the extras of cell (i, j) after its text; x is where the text ends and y is the
     * middle of the row.
     */
    protected void drawCell(Canvas canvas, float x, float y, int i, int j) {
    }

    private int getCellColor(int i, int j) {
        if (colors == null || colors.size() <= i || colors.get(i) == null || colors.get(i).isEmpty()) {
            return DEFAULT_TEXT_COLOR;
        }
        List<String> rowColors = colors.get(i);
        String color = rowColors.get(Math.min(j, rowColors.size() - 1));
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_TEXT_COLOR;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_TEXT_COLOR;
        }
    }
}
