/*
 * Tells a connect task's caller whether it succeeded or failed.
 */
package com.talnodex.im.state.connect;

public interface ConnectCallback {
    void onSuccess();

    void onFail();
}
