/*
 * Empty, error and loading callbacks for a submit screen.
 */
package com.talnodex.commodity.order.callback;

public interface OrderSubmitView {

    void showEmpty();

    void showError();

    void showLoading3();
}
