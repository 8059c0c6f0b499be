// Stand-in for SmartTable (com.bin.david.form.listener.OnColumnItemClickListener), written from its callers.
package com.bin.david.form.listener;

import com.bin.david.form.data.column.Column;

public interface OnColumnItemClickListener<T> {
    /** t is the cell's value, position the row. */
    void onClick(Column<T> column, String value, T t, int position);
}
