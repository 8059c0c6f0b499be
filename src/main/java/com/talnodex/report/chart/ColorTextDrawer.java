/*
 * Draws a table column's title cell. The background is painted first, then the title style is
 * loaded into the config's paint. The text colour may be replaced by the one the column cell
 * background format gives. The size is scaled by the table zoom, and the column name is drawn.
 */
package com.talnodex.report.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ColorTextDrawer extends com.bin.david.form.data.format.title.TitleDrawFormat
{
    @Override
    public void draw(Canvas canvas, com.bin.david.form.data.column.Column column, Rect rect,
                        com.bin.david.form.core.TableConfig config)
    {
        Paint textPaint = config.getPaint();
        // Whether drawBackground returns true decides whether the background format's text colour
        // may replace the title style colour.
        boolean flag = drawBackground(canvas, column, rect, config);
        config.getColumnTitleStyle().fillPaint(textPaint);
        com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.column.Column> provider = config
                .getColumnCellBackgroundFormat();
        if (flag)
        {
            // A text colour of 0 is read as no colour given, so the title style colour stays.
            if (provider.getTextColor(column) != 0)
            {
                textPaint.setColor(provider.getTextColor(column));
            }
        }
        // Scaling comes after the style is applied, e.g. a size of 12 at zoom 1.5 draws at 18.
        textPaint
                .setTextSize(textPaint.getTextSize() * config.getZoom());
        if (column.getTextAlign() != null)
        {
            textPaint.setTextAlign(column.getTextAlign());
        }

        // Text is centred vertically on the rect's midpoint, e.g. top 10 and bottom 50 give 30.
        // Horizontally it is placed within the rect inset by config.getColumnTitleHorizontalPadding() on each side.
        canvas.drawText(
                column.getColumnName(),
                com.bin.david.form.utils.DrawUtils.getTextCenterX(rect.left
                        + config.getColumnTitleHorizontalPadding(), rect.right - config.getColumnTitleHorizontalPadding(),
                        textPaint),
                com.bin.david.form.utils.DrawUtils.getTextCenterY((rect.bottom + rect.top) / 2,
                        textPaint), textPaint);
    }

}
