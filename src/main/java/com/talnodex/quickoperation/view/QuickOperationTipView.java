/*
 * View contract that receives quick operation items and one tip string to display.
 */
package com.talnodex.quickoperation.view;

import com.talnodex.quickoperation.model.QuickOperationItem;

import java.util.List;

public interface QuickOperationTipView {
    void showItems(List<QuickOperationItem> items);

    void showTip(String tip);
}
