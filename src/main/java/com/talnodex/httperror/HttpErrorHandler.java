/*
 * Reacts to the HTTP outcomes passed in through RequestListener. Each failure is reported to
 * ServerStateManager, and status 599 also triggers notifyOssError. Each finished response is
 * checked for result codes: -800 triggers notifyTokenExpired, and -900 or -901 trigger
 * notifySessionKicked. Both notices share one ten-second throttle.
 */
package com.talnodex.httperror;

import android.text.TextUtils;

import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.dispatch.RequestListener;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.serverstate.ServerStateManager;

import java.util.Date;

import org.apache.http.Header;

/**
 * 封装 HTTP 请求错误的处理
 *
 */
public class HttpErrorHandler implements RequestListener {

    /**
     * Static, so it is shared by both notices and all instances. It starts at -1, so the first
     * notice always goes out.
     */
    private static long lastRefreshTime = -1;

    @Override
    public boolean onRequestFailure(String url, int statusCode, Header[] headers,
                                    Throwable throwable, String responseBody) {
        reportServerState(url, statusCode);
        handleOssError(statusCode);
        return false;
    }

    @Override
    public boolean onRequestFinished(ApiResponse response) {
        handleTokenExpired(response);
        handleSessionKicked(response);
        return false;
    }

    private void reportServerState(String url, int statusCode) {
        ServerStateManager.getInstance().updateStatus(url, statusCode);
    }

    private void handleOssError(int code) {
        // code == 599
        if (code == Integer.valueOf("599")) {
            AsyncHttpOssLibFactory.getInstance().notifyOssError();
        }
    }

    private void handleTokenExpired(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (isTokenExpired(response)) {
            long currentTime = new Date().getTime();
            // Example: a -800 result at 100000 ms notifies. A -900 at 105000 ms is dropped because
            // only 5000 ms have passed since the shared timestamp. A -900 at 110001 ms goes out.
            if (currentTime - lastRefreshTime > 10000) {
                lastRefreshTime = currentTime;
                // 10 秒 提交一次
                AsyncHttpOssLibFactory.getInstance().notifyTokenExpired();
            }
        }
    }

    private void handleSessionKicked(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (isSessionKicked(response)) {
            long currentTime = new Date().getTime();
            if (currentTime - lastRefreshTime > 10000) {
                lastRefreshTime = currentTime;
                // 10 秒 提交一次
                AsyncHttpOssLibFactory.getInstance().notifySessionKicked();

            }
        }
    }

    private boolean isTokenExpired(ApiResponse response) {
        // TextUtils.equals treats a null result as not matching.
        return response != null && TextUtils.equals("-800", response.getResult());
    }

    private boolean isSessionKicked(ApiResponse response) {
        return (response != null && (TextUtils.equals("-900", response.getResult())
                || TextUtils.equals("-901", response.getResult())));
    }
}
