/*
 * View contract the presenter drives: show the loaded columns or the empty state, plus the
 * progress hooks.
 */
package com.talnodex.customer.column.view;

import com.talnodex.im.utils.OperationCallback;

import java.util.List;

public interface ColumnListView<Entity> extends OperationCallback {
    void showColumns(List<Entity> data);

    void showEmpty();
}
