/*
 * Collects the callback, URL, parameters and method in mutable fields through chainable setters,
 * most of which have two alias names. execute then builds a TextHttpResponseHandler and posts
 * asynchronously through the app's shared HTTP client. The handler reads the callback field when
 * the reply arrives, not when execute is called, so setting a new callback in between changes who
 * is told.
 */
package com.talnodex.base.http.request;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.http.body.JsonRequestBody;
import com.talnodex.base.http.callback.HttpCallback;

import org.apache.http.Header;

/**
 * One request to the app server: set the callback, the URL and the parameter object, then
 * execute. Method 0 (the default) posts the parameters as JSON in the form field "userStr", as
 * the other requests of the app do; method 1 posts them as a JSON body. The reply body goes
 * through parseResult, which subclasses override, directly or through parse or parseResponse.
 */
public abstract class DefaultNetRequest {

    /**
     * Raw type: the callback receives whatever parseResult returns, with no compile-time check
     * against the callback's type argument.
     */
    private HttpCallback callback;
    private String url;
    private Object params;
    /**
     * Defaults to 0, which gives the form post. Any value other than 1 also gives the form post.
     */
    private int method;

    public DefaultNetRequest setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public DefaultNetRequest call(HttpCallback callback) {
        return setCallback(callback);
    }

    public DefaultNetRequest httpCallback(HttpCallback callback) {
        return setCallback(callback);
    }

    public DefaultNetRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DefaultNetRequest url(String url) {
        return setUrl(url);
    }

    public DefaultNetRequest requestUrl(String url) {
        return setUrl(url);
    }

    public DefaultNetRequest setParams(Object params) {
        this.params = params;
        return this;
    }

    public DefaultNetRequest params(Object params) {
        return setParams(params);
    }

    public DefaultNetRequest data(Object params) {
        return setParams(params);
    }

    public DefaultNetRequest method(int method) {
        this.method = method;
        return this;
    }

    /**
     * The default chain passes the body from parseResult to parse to parseResponse, which returns
     * the raw text. Overriding a later method changes the result only while no earlier method in
     * the chain is overridden.
     */
    public Object parseResult(String body) {
        return parse(body);
    }

    public Object parse(String body) {
        return parseResponse(body);
    }

    public Object parseResponse(String body) {
        return body;
    }

    /**
     * Alias of execute. Nothing is sent until one of them is called, and each call sends again
     * with the current field values.
     */
    public void send() {
        execute();
    }

    public void execute() {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // With no callback set, the reply is dropped and parseResult is never run.
                if (callback != null) {
                    callback.onSuccess(statusCode, parseResult(body));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                if (callback != null) {
                    // The message is the throwable's message if there is one, else the raw reply
                    // body. For example, a status 500 with a body and no throwable passes that
                    // body text as the message.
                    callback.onFailure(statusCode, throwable != null ? throwable.getMessage() : body);
                }
            }
        };
        SOSApplication app = SOSApplication.getInstance();
        if (method == 1) {
            app.getHttpClient().post(SOSApplication.getAppContext(), url,
                    new JsonRequestBody<Object>().setValue(params).toHttpEntity(), "application/json", handler);
        } else {
            RequestParams requestParams = new RequestParams();
            // Gson serialises the whole parameter object into one string, so null params are sent
            // as the JSON text null.
            requestParams.put("userStr", new Gson().toJson(params));
            app.getHttpClient().post(SOSApplication.getAppContext(), url, requestParams, handler);
        }
    }
}
