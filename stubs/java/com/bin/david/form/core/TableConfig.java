// Stand-in for SmartTable (com.bin.david.form.core.TableConfig), written from its callers.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Paint;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

public class TableConfig {
    /** A text colour that leaves the style's colour in place. */
    public static final int INVALID_COLOR = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom = 1;
    private FontStyle contentStyle;
    private FontStyle columnTitleStyle;
    private LineStyle contentGridStyle = new LineStyle();
    private LineStyle columnTitleGridStyle = new LineStyle();
    private int verticalPadding = 10;
    private int horizontalPadding = 40;
    private int columnTitleVerticalPadding = 10;
    private int columnTitleHorizontalPadding = 40;
    /**
     * Both background formats are only stored here; this stub's SmartTable never reads them,
     * whereas the library paints content cells and column titles through them.
     */
    private ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    private ICellBackgroundFormat<Column> columnCellBackgroundFormat;
    private int columnTitleBackgroundColor = INVALID_COLOR;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private boolean showTableTitle = true;
    private boolean fixedTitle;

    TableConfig(Context context) {
        contentStyle = new FontStyle(context, 13, 0xFF333333);
        columnTitleStyle = new FontStyle(context, 13, 0xFF333333);
    }

    public Paint getPaint() {
        return paint;
    }

    public float getZoom() {
        return zoom;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public TableConfig setContentStyle(FontStyle style) {
        contentStyle = style;
        return this;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public TableConfig setColumnTitleStyle(FontStyle style) {
        columnTitleStyle = style;
        return this;
    }

    public LineStyle getContentGridStyle() {
        return contentGridStyle;
    }

    public TableConfig setContentGridStyle(LineStyle style) {
        contentGridStyle = style;
        return this;
    }

    public LineStyle getColumnTitleGridStyle() {
        return columnTitleGridStyle;
    }

    public TableConfig setColumnTitleGridStyle(LineStyle style) {
        columnTitleGridStyle = style;
        return this;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public TableConfig setVerticalPadding(int padding) {
        verticalPadding = padding;
        return this;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public TableConfig setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        return this;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public TableConfig setColumnTitleVerticalPadding(int padding) {
        columnTitleVerticalPadding = padding;
        return this;
    }

    public int getColumnTitleHorizontalPadding() {
        return columnTitleHorizontalPadding;
    }

    public TableConfig setColumnTitleHorizontalPadding(int padding) {
        columnTitleHorizontalPadding = padding;
        return this;
    }

    public ICellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }

    public TableConfig setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> format) {
        contentCellBackgroundFormat = format;
        return this;
    }

    public ICellBackgroundFormat<Column> getColumnCellBackgroundFormat() {
        return columnCellBackgroundFormat;
    }

    public TableConfig setColumnCellBackgroundFormat(ICellBackgroundFormat<Column> format) {
        columnCellBackgroundFormat = format;
        return this;
    }

    public int getColumnTitleBackgroundColor() {
        return columnTitleBackgroundColor;
    }

    public TableConfig setColumnTitleBackgroundColor(int color) {
        columnTitleBackgroundColor = color;
        return this;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    public TableConfig setShowXSequence(boolean show) {
        showXSequence = show;
        return this;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public TableConfig setShowYSequence(boolean show) {
        showYSequence = show;
        return this;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public TableConfig setShowTableTitle(boolean show) {
        showTableTitle = show;
        return this;
    }

    public boolean isFixedTitle() {
        return fixedTitle;
    }

    public TableConfig setFixedTitle(boolean fixed) {
        fixedTitle = fixed;
        return this;
    }
}
