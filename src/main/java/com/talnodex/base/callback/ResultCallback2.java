package com.talnodex.base.callback;

/**
 * Hands on one result, success or not, in a single call.
 */
public interface ResultCallback2<T> {

    void onResult(T result);
}
