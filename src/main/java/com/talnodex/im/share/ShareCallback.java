/*
 * Reports a share's outcome: success, or an error code with a reason.
 */
package com.talnodex.im.share;

public interface ShareCallback {
    void onSuccess();

    void onError(int error, String reason);
}
