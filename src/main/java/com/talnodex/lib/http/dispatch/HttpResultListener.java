/*
 * Turns the two HttpListener notifications into handler calls: a finished request reaches
 * handleFailure only when it threw or its status is outside 2xx, and every parsed reply reaches
 * handleResponse.
 */
package com.talnodex.lib.http.dispatch;

import com.talnodex.lib.http.response.ApiResponse;

import org.apache.http.Header;

/**
 * An {@link HttpListener} that handles parsed replies and failed requests.
 */
public interface HttpResultListener extends HttpListener {

    boolean handleResponse(ApiResponse response);

    boolean handleFailure(String url, int statusCode, Header[] headers, Throwable e, String responseString);

    @Override
    default void notifyRequestFinished(String url, int statusCode, Header[] headers, Throwable throwable, String rawJsonData) {
        // Successful requests are dropped here; their outcome arrives through notifyResultParsed.
        if (HttpListener.isFailure(statusCode, throwable)) {
            handleFailure(url, statusCode, headers, throwable, rawJsonData);
        }
    }

    @Override
    default void notifyResultParsed(ApiResponse response) {
        // The boolean result of handleResponse is discarded.
        handleResponse(response);
    }
}
