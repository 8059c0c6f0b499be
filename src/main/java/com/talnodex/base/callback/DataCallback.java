package com.talnodex.base.callback;

/**
 * Delivers the outcome of one asynchronous load: onSuccess with the data, or onFailure with an
 * error code and message. The other names that callers use forward to these two.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);

    default void onResult(T data) {
        onSuccess(data);
    }

    default void onData(T data) {
        onSuccess(data);
    }

    default void onCompletion(T data) {
        onSuccess(data);
    }

    default void onLoaded(T data) {
        onSuccess(data);
    }

    default void onDataLoaded(T data) {
        onSuccess(data);
    }

    default void onError(int code, String message) {
        onFailure(code, message);
    }

    default void onFail(int code, String message) {
        onFailure(code, message);
    }

    default void onFailed(int code, String message) {
        onFailure(code, message);
    }

    default void onDataFailed(int code, String message) {
        onFailure(code, message);
    }
}
