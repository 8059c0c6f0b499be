/*
 * Turns HttpListener's two notifications into this listener's callbacks. A finished request goes
 * to onRequestFailure only when HttpListener.isFailure judges its status and error a failure, and
 * each parsed reply goes to onRequestFinished; the boolean results of both are discarded.
 */
package com.talnodex.lib.http.dispatch;

import com.talnodex.lib.http.response.ApiResponse;

import org.apache.http.Header;

/**
 * An {@link HttpListener} that is told of failed requests and of parsed replies.
 */
public interface RequestListener extends HttpListener {

    boolean onRequestFailure(String url, int statusCode, Header[] headers, Throwable throwable, String responseBody);

    boolean onRequestFinished(ApiResponse response);

    @Override
    default void notifyRequestFinished(String url, int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
        if (HttpListener.isFailure(statusCode, throwable)) {
            onRequestFailure(url, statusCode, headers, throwable, rawJsonData);
        }
    }

    @Override
    default void notifyResultParsed(ApiResponse response) {
        onRequestFinished(response);
    }
}
