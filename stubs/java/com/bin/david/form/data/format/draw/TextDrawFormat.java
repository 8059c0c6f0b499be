// Stand-in for SmartTable (com.bin.david.form.data.format.draw.TextDrawFormat), written from its callers: the value
// as text, one line per "\n", over the content background.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.utils.DrawUtils;

public class TextDrawFormat<T> implements IDrawFormat<T> {
    private final CellInfo<T> cellInfo = new CellInfo<>();

    @Override
    public int measureWidth(Column<T> column, String value, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint);
        int width = 0;
        for (String line : getSplitString(value)) {
            width = Math.max(width, (int) paint.measureText(line));
        }
        return width;
    }

    @Override
    public int measureHeight(Column<T> column, String value, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint);
        return DrawUtils.getTextHeight(paint) * getSplitString(value).length;
    }

    @Override
    public void draw(Canvas c, Column<T> column, T t, String value, Rect rect, int position, TableConfig config) {
        getCellInfo().set(column, t, value, position);
        drawBackground(c, getCellInfo(), rect, config);
        Paint paint = config.getPaint();
        setTextPaint(config, t, paint);
        if (column.getTextAlign() != null) {
            paint.setTextAlign(column.getTextAlign());
        }
        DrawUtils.drawMultiText(c, paint, rect, getSplitString(value));
    }

    public CellInfo<T> getCellInfo() {
        return cellInfo;
    }

    /** true when the content background format painted the cell. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean drawBackground(Canvas c, CellInfo<T> cellInfo, Rect rect, TableConfig config) {
        ICellBackgroundFormat format = config.getContentCellBackgroundFormat();
        if (format == null) {
            return false;
        }
        format.drawBackground(c, rect, cellInfo, config.getPaint());
        return true;
    }

    /** The content style, the background format's text colour for the current cell, and the zoom. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setTextPaint(TableConfig config, T t, Paint paint) {
        config.getContentStyle().fillPaint(paint);
        ICellBackgroundFormat format = config.getContentCellBackgroundFormat();
        if (format != null) {
            int color = format.getTextColor(cellInfo);
            if (color != TableConfig.INVALID_COLOR) {
                paint.setColor(color);
            }
        }
        paint.setTextSize(paint.getTextSize() * config.getZoom());
    }

    protected String[] getSplitString(String value) {
        return value == null ? new String[]{""} : value.split("\n");
    }
}
