/*
 * Draws a body cell's text. It records the cell info for the background step, then sets up the
 * paint with the text settings and the optional column alignment. The text is then split and drawn
 * as several lines inside the cell, narrowed by the configured horizontal padding.
 */
package com.talnodex.report.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PaddedTextDrawer<T> extends com.bin.david.form.data.format.draw.TextDrawFormat<T>
{

    @Override
    public void draw(Canvas canvas, com.bin.david.form.data.column.Column<T> column, T t, String valueText, Rect rect,
                        int position, com.bin.david.form.core.TableConfig config)
    {
        // Cell info must be set before drawBackground, which draws from it.
        getCellInfo().set(column, t, valueText, position);
        drawBackground(canvas, getCellInfo(), rect, config);
        Paint paint = config.getPaint();
        setTextPaint(config, t, paint);
        if(column.getTextAlign() != null)
        {
            paint.setTextAlign(column.getTextAlign());
        }

        drawPaddedText(canvas,valueText,rect,paint,config);
    }

    protected void drawPaddedText(Canvas canvas,String valueText, Rect rect, Paint paint, com.bin.david.form.core.TableConfig config)
    {
        int padding = config.getHorizontalPadding();
        // The rect passed in is narrowed in place, e.g. left 0 and right 100 with padding 8 leave
        // 8 to 92 for the text.
        rect.left += padding;
        rect.right -= padding;
        com.bin.david.form.utils.DrawUtils.drawMultiText(canvas,paint,rect,getSplitString(valueText));

    }
}
