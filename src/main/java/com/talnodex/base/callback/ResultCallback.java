package com.talnodex.base.callback;

/**
 * The failure half of a callback; sub-interfaces add the success method that fits their result.
 * The other failure names that callers use forward to onFailure.
 */
public interface ResultCallback {

    void onFailure(int code, String message);

    default void onError(int code, String message) {
        onFailure(code, message);
    }

    default void onFail(int code, String message) {
        onFailure(code, message);
    }

    default void onFailed(int code, String message) {
        onFailure(code, message);
    }
}
