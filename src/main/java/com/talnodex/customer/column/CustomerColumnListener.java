/*
 * Callbacks through which the column list reports selections, deselections, reaching a limit and
 * whether the chosen bar should be hidden.
 */
package com.talnodex.customer.column;

import com.talnodex.customer.column.entity.CustomerColumnInfo;

public interface CustomerColumnListener {
    void onColumnSelected(CustomerColumnInfo info);

    void setListHidden(boolean hidden);

    void onMaxReached();

    void onColumnDeselected(CustomerColumnInfo info);
}
