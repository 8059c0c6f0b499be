/*
 * Group settings screen callbacks for selection, select-all, edit mode and the empty state.
 */
package com.talnodex.im.view;

public interface GroupSettingView {

    void clearSelection();

    void setEditable(boolean editable);

    void setSelectAll(boolean selectAll);

    void showEmptyState();
}
