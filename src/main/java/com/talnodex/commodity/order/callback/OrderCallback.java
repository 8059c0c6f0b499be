/*
 * A single no-argument callback, onComplete, for signalling that work has finished.
 */
package com.talnodex.commodity.order.callback;

public interface OrderCallback {

    void onComplete();
}
