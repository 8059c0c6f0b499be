package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Measures of multi-line text blocks.
 */
public final class TextLayoutUtils {

    private TextLayoutUtils() {
    }

    /**
     * Grows total by one line below it: total becomes as wide as its widest line and taller by the
     * line's height plus spacing.
     */
    public static void appendLine(Rect total, Rect line, int spacing) {
        total.right = total.left + Math.max(total.width(), line.width());
        total.bottom = total.bottom + line.height() + spacing;
    }

    /** Scales rect about its centre. */
    public static void scaleRect(RectF rect, float scale) {
        float halfWidth = rect.width() * scale / 2;
        float halfHeight = rect.height() * scale / 2;
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }
}
