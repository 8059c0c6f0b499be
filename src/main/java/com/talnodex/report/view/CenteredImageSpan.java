/*
 * Draws an image span so the drawable's vertical middle lines up with the middle of the
 * surrounding text, rather than sitting on the baseline.
 */
package com.talnodex.report.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * description: 解决文字和图片不居中的问题
 */

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Paint.FontMetricsInt mFontMetricsInt = paint.getFontMetricsInt();//获取字体信息
        Drawable d = getDrawable();//获取Drawabel
        // The text middle is baseline y plus the average of ascent and descent. With y=100,
        // ascent=-30 and descent=8 that gives 89, so a drawable 20 px tall starts at 79.
        top = (mFontMetricsInt.descent + y + y + mFontMetricsInt.ascent) / 2
                - d.getBounds().bottom / 2; //使图片与文字垂直居中的顶部坐标
        canvas.save();//保存画布状态
        canvas.translate(x, top);//将画布移动到居中的坐标
        d.draw(canvas);//绘制image
        canvas.restore();
    }
}
