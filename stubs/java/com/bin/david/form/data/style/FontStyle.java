// Stand-in for SmartTable (com.bin.david.form.data.style.FontStyle), written from its callers.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;

public class FontStyle {
    private int textSize;
    private int textColor;
    private Paint.Align align = Paint.Align.CENTER;

    /** The size is in sp. */
    public FontStyle(Context context, int sp, int textColor) {
        this.textSize = (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        this.textColor = textColor;
    }

    public FontStyle setAlign(Paint.Align align) {
        this.align = align;
        return this;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
