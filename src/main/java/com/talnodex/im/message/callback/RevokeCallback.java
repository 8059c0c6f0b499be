package com.talnodex.im.message.callback;

/**
 * Told whether a message was revoked.
 */
public interface RevokeCallback {

    void onRevokeSuccess();

    void onRevokeFailed();
}
