package com.talnodex.homepage.data.repository;

/**
 * Receives a result through onResult, and onComplete signals the end of the request.
 */
public interface ResultCallback<T> {
    void onResult(T homepageCards);
    void onComplete();
}
