/*
 * Sits between loopj's JSON response handler and the app's handlers: each success or failure
 * callback is first logged, then broadcast through HttpListenerManager, then passed to one of two
 * simpler abstract callbacks. Status 530 is delivered as a success carrying the failure-path
 * parse, and status 0 is reported as a network timeout.
 */
package com.talnodex.lib.http.response;

import android.os.Looper;

import com.talnodex.log.Logs;
import com.talnodex.lib.http.dispatch.HttpListenerManager;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.net.URI;

import org.apache.http.Header;

abstract class LoggingResponseHandler<JSON_TYPE> extends BaseJsonHttpResponseHandler<JSON_TYPE> {

    private static final String TAG = "AsyncHttpClient";

    public LoggingResponseHandler(String encoding) {
        super(encoding);

        // Use the pool thread for callbacks when the current thread has no Looper
        if (Looper.myLooper() == null) {
            setUsePoolThread(true);
        }
    }

    private void logResult(int statusCode, String response, Throwable error) {
        URI requestUri = getRequestURI();
        // Without a known request URI nothing is logged, while listeners still get an empty URL
        // from getRequestUrl.
        if (requestUri != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("URL = " + requestUri.toString());
            builder.append("; StatusCode = " + statusCode);
            builder.append("; Content = " + response);
            if (error != null) {
                builder.append("; Exception = " + error.toString());
            }
            Logs.debug(TAG, builder.toString());
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                          JSON_TYPE response) {
        logResult(statusCode, rawJsonResponse, null);
        HttpListenerManager.getInstance()
                .notifyRequestFinished(getRequestUrl(), statusCode, headers, null, rawJsonResponse);
        onSuccess(response, rawJsonResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          String rawJsonData, JSON_TYPE errorResponse) {
        logResult(statusCode, rawJsonData, throwable);
        HttpListenerManager.getInstance()
                .notifyRequestFinished(getRequestUrl(), statusCode, headers, throwable, rawJsonData);
        if (530 == statusCode) {
            onSuccess(errorResponse, rawJsonData);
        } else {
            // isNetWorkTimeOut is true only for status 0; every other code except 530 is passed
            // through with the raw body as the message.
            onFailure(statusCode, statusCode == 0, rawJsonData);
        }
    }

    private String getRequestUrl() {
        return getRequestURI() != null ? getRequestURI().toString() : "";
    }

    protected abstract void onFailure(int statusCode, boolean isNetWorkTimeOut, String errorMsg);

    protected abstract void onSuccess(JSON_TYPE response, String rawJsonData);
}
