/*
 * Error callback plus paired calls that show and hide a loading indicator.
 */
package com.talnodex.commodity.order.callback;

public interface OrderLoadView {

    void showError();

    void showLoading3();

    void hideLoading3();
}
