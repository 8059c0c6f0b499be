/*
 * Callbacks that show one account as a summary, or an empty, error or loading state.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.Account;

public interface OrderSummaryView {

    void showSummary(Account account);

    void showEmpty();

    void showError();

    void showLoading3();
}
