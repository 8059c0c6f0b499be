package com.talnodex.lib.http.dispatch;

import com.talnodex.lib.http.response.ApiResponse;

import org.apache.http.Header;

/**
 * Told of every finished HTTP request and of every parsed server reply.
 */
public interface HttpListener {

    void notifyRequestFinished(String url, int statusCode, Header[] headers, Throwable throwable, String rawJsonData);

    void notifyResultParsed(ApiResponse response);

    /**
     * A request failed when it threw or its status is not 2xx.
     */
    static boolean isFailure(int statusCode, Throwable throwable) {
        return throwable != null || statusCode < 200 || statusCode >= 300;
    }
}
