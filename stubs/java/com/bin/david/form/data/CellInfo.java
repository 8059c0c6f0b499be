// Stand-in for SmartTable (com.bin.david.form.data.CellInfo), written from its callers.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

public class CellInfo<T> {
    public T data;
    public int row;
    public Column<T> column;
    public String value;

    public void set(Column<T> column, T data, String value, int row) {
        this.column = column;
        this.data = data;
        this.value = value;
        this.row = row;
    }
}
