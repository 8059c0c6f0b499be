// Stand-in for SmartTable (com.bin.david.form.data.style.LineStyle), written from its callers.
package com.bin.david.form.data.style;

import android.graphics.Paint;

/** A grid line; width 0 draws none. */
public class LineStyle {
    private float width = 2f;
    private int color = 0xFF999999;

    public LineStyle setWidth(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public LineStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public void fillPaint(Paint paint) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }
}
