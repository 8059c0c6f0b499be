// Stand-in for SmartTable (com.bin.david.form.utils.DrawUtils), written from its callers.
package com.bin.david.form.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawUtils {
    private DrawUtils() {
    }

    /** The x to draw at, for the paint's alignment, within left..right. */
    public static float getTextCenterX(float left, float right, Paint paint) {
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.RIGHT) {
            return right;
        } else if (align == Paint.Align.LEFT) {
            return left;
        }
        return (left + right) / 2;
    }

    /** The baseline that centres one line of text on centerY. */
    public static float getTextCenterY(int centerY, Paint paint) {
        return centerY - ((paint.descent() + paint.ascent()) / 2);
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (fm.descent - fm.ascent);
    }

    /** Draws the lines centred as a block in the rect, each at the paint's alignment. */
    public static void drawMultiText(Canvas c, Paint paint, Rect rect, String[] values) {
        int lineHeight = getTextHeight(paint);
        int top = (rect.top + rect.bottom) / 2 - lineHeight * values.length / 2;
        for (int i = 0; i < values.length; i++) {
            int centerY = top + lineHeight * i + lineHeight / 2;
            c.drawText(values[i], getTextCenterX(rect.left, rect.right, paint), getTextCenterY(centerY, paint), paint);
        }
    }
}
