/*
 * Callbacks that select by index or by invoice settings item, plus empty, error and loading
 * states.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.InvoiceSettings;

public interface OrderSelectView {

    void selectIndex(int index);

    void selectItem(InvoiceSettings item);

    void showEmpty();

    void showError();

    void showLoading3();
}
