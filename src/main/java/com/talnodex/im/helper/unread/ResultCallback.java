package com.talnodex.im.helper.unread;

/**
 * Receives a result, on whatever thread produced it.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
