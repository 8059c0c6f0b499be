/*
 * Empty and error callbacks, plus paired show and hide loading, for a list screen.
 */
package com.talnodex.commodity.order.callback;

public interface OrderListView {

    void showEmpty();

    void showError();

    void showLoading3();

    void hideLoading3();
}
