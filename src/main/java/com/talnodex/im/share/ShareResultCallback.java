package com.talnodex.im.share;

/**
 * A share callback whose subclasses override either pair: onSuccess/onError, or
 * onShareSuccess/onShareError, which the first pair calls.
 */
public abstract class ShareResultCallback implements ShareCallback {

    @Override
    public void onSuccess() {
        onShareSuccess();
    }

    @Override
    public void onError(int error, String reason) {
        onShareError(error, reason);
    }

    public void onShareSuccess() {
    }

    public void onShareError(int code, String msg) {
    }
}
