// Stand-in for SmartTable (com.bin.david.form.data.format.bg.ICellBackgroundFormat), written from its callers.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Paints a cell's background and picks its text colour (TableConfig.INVALID_COLOR: keep the style's). */
public interface ICellBackgroundFormat<T> {
    void drawBackground(Canvas canvas, Rect rect, T t, Paint paint);

    int getTextColor(T t);
}
