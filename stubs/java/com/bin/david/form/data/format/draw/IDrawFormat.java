// Stand-in for SmartTable (com.bin.david.form.data.format.draw.IDrawFormat), written from its callers.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;

/** Measures and draws a content cell of a column. */
public interface IDrawFormat<T> {
    int measureWidth(Column<T> column, String value, TableConfig config);

    int measureHeight(Column<T> column, String value, TableConfig config);

    void draw(Canvas c, Column<T> column, T t, String value, Rect rect, int position, TableConfig config);
}
