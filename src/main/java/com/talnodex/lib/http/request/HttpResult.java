package com.talnodex.lib.http.request;

import com.talnodex.lib.http.response.ApiResponse;

import org.apache.http.HttpStatus;

/**
 * HTTP请求结果
 * 
 *
 */
public class HttpResult<T> {

    public ApiResponse<T> data;

    public String message;

    public int statusCode = 0;

    public boolean loaded = false;

    public boolean isSuccess() {
        return HttpStatus.SC_OK == statusCode;
    }

    /**
     * A finished request without an HTTP status never reached the server.
     */
    public boolean isNetworkError() {
        return statusCode == 0;
    }

    public boolean isPending() {
        return !loaded;
    }
}
