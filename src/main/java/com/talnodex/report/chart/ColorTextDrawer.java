package com.talnodex.report.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ColorTextDrawer extends com.bin.david.form.b.b.g.b_2
{
    @Override
    public void a(Canvas canvas, com.bin.david.form.b.a.b_2 column, Rect rect,
                        com.bin.david.form.core.b_2 config)
    {
        Paint textPaint = config.g();
        boolean flag = b(canvas, column, rect, config);
        config.d().a(textPaint);
        com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.a.b_2> provider = config
                .y();
        if (flag)
        {
            // Only when flag is true does a nonzero provider value replace the color. Zero leaves
            // the color set earlier.
            if (provider.a(column) != 0)
            {
                textPaint.setColor(provider.a(column));
            }
        }
        textPaint
                .setTextSize(textPaint.getTextSize() * config.C());
        if (column.t() != null)
        {
            textPaint.setTextAlign(column.t());
        }

        // Text is centred vertically on the rect's midpoint, e.g. top 10 and bottom 50 give 30.
        // Horizontally it is placed within the rect inset by config.D() on each side.
        canvas.drawText(
                column.d(),
                com.bin.david.form.f.b_2.a(rect.left
                        + config.D(), rect.right - config.D(),
                        textPaint),
                com.bin.david.form.f.b_2.a((rect.bottom + rect.top) / 2,
                        textPaint), textPaint);
    }

}
