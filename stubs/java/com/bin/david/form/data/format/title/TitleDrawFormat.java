// Stand-in for SmartTable (com.bin.david.form.data.format.title.TitleDrawFormat), written from its callers.
package com.bin.david.form.data.format.title;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.utils.DrawUtils;

/** The column name in the title style, over the title background format when drawBg is on. */
public class TitleDrawFormat implements ITitleDrawFormat {
    private boolean isDrawBg;

    @Override
    public int measureWidth(Column column, TableConfig config) {
        Paint paint = config.getPaint();
        config.getColumnTitleStyle().fillPaint(paint);
        return (int) paint.measureText(column.getColumnName());
    }

    @Override
    public int measureHeight(TableConfig config) {
        Paint paint = config.getPaint();
        config.getColumnTitleStyle().fillPaint(paint);
        return DrawUtils.getTextHeight(paint);
    }

    @Override
    public void draw(Canvas c, Column column, Rect rect, TableConfig config) {
        Paint paint = config.getPaint();
        boolean drawn = drawBackground(c, column, rect, config);
        config.getColumnTitleStyle().fillPaint(paint);
        ICellBackgroundFormat<Column> format = config.getColumnCellBackgroundFormat();
        if (drawn && format.getTextColor(column) != TableConfig.INVALID_COLOR) {
            paint.setColor(format.getTextColor(column));
        }
        paint.setTextSize(paint.getTextSize() * config.getZoom());
        if (column.getTextAlign() != null) {
            paint.setTextAlign(column.getTextAlign());
        }
        c.drawText(column.getColumnName(), DrawUtils.getTextCenterX(rect.left, rect.right, paint),
                DrawUtils.getTextCenterY((rect.bottom + rect.top) / 2, paint), paint);
    }

    /** true when the title background format painted the cell. */
    public boolean drawBackground(Canvas c, Column column, Rect rect, TableConfig config) {
        ICellBackgroundFormat<Column> format = config.getColumnCellBackgroundFormat();
        if (isDrawBg && format != null) {
            format.drawBackground(c, rect, column, config.getPaint());
            return true;
        }
        return false;
    }

    public boolean isDrawBg() {
        return isDrawBg;
    }

    public void setDrawBg(boolean drawBg) {
        isDrawBg = drawBg;
    }
}
