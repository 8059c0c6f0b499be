package com.talnodex.report.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PaddedTextDrawer<T> extends com.bin.david.form.b.b.c.f_2<T>
{

    @Override
    public void a(Canvas canvas, com.bin.david.form.b.a.b_2<T> column, T t, String valueText, Rect rect,
                        int position, com.bin.david.form.core.b_2 config)
    {
        a().a(column, t, valueText, position);
        a(canvas, a(), rect, config);
        Paint paint = config.g();
        a(config, t, paint);
        if(column.t() != null)
        {
            paint.setTextAlign(column.t());
        }

        drawPaddedText(canvas,valueText,rect,paint,config);
    }

    /**
     * Narrows rect by padding on both sides before drawing, so padding 8 takes 16 off the width.
     * The caller's rect is changed in place.
     */
    protected void drawPaddedText(Canvas canvas,String valueText, Rect rect, Paint paint, com.bin.david.form.core.b_2 config)
    {
        int padding = config.f();
        rect.left += padding;
        rect.right -= padding;
        com.bin.david.form.f.b_2.a(canvas,paint,rect,a(valueText));

    }
}
