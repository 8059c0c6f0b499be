package com.talnodex.base.http.callback;

/**
 * Receives the outcome of a {@link com.talnodex.base.http.request.DefaultNetRequest}: the HTTP
 * status with the parsed body, or the failure status with its message.
 */
public interface HttpCallback<T> {

    void onSuccess(int code, T data);

    void onFailure(int code, String message);
}
