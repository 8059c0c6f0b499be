/*
 * Reports the end of one status step: success or failure.
 */
package com.talnodex.im.state;

public interface StatusCallback {

    void onSuccess();

    void onFail();
}
