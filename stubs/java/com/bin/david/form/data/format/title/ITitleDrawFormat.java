// Stand-in for SmartTable (com.bin.david.form.data.format.title.ITitleDrawFormat), written from its callers.
package com.bin.david.form.data.format.title;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;

/** Measures and draws a column's title cell. */
public interface ITitleDrawFormat {
    int measureWidth(Column column, TableConfig config);

    int measureHeight(TableConfig config);

    void draw(Canvas c, Column column, Rect rect, TableConfig config);
}
