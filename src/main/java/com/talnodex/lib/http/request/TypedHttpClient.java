/*
 * Blocking variant of AppAsyncHttpClient that turns a GET or POST into a filled HttpResult holding
 * the parsed ApiResponse. Its sendRequest runs each request on the calling thread in synchronous
 * mode, so by the time get or post returns, the ResultHandler has copied the outcome into the
 * HttpResult. The many request, submit, execute and sync methods are other names for postJson, and
 * getTyped for getJson. Because each call blocks until its request ends, it should not be used on
 * the Android main thread, where network access is forbidden.
 */
package com.talnodex.lib.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.Type;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 
 * 同步的支持泛型的httpclient
 * 
 */
public class TypedHttpClient extends AppAsyncHttpClient {

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
        ResponseHandlerInterface responseHandler, android.content.Context context) {
        // The parent sendRequest is not called, so this override adds the Content-Type header, the
        // extra headers and the handler's request details itself.
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }

        // Synchronous mode makes the handler call back on this thread, so results are set before
        // sendRequest returns; setUsePoolThread from the parent override is not applied here.
        responseHandler.setUseSynchronousMode(true);

        appendHeaders(uriRequest);
        responseHandler.setRequestHeaders(uriRequest.getAllHeaders());
        responseHandler.setRequestURI(uriRequest.getURI());

        // Built through newAsyncHttpRequest so the per-request context and the upload routing of
        // AppAsyncHttpClient still apply; run executes it here instead of on an executor.
        AsyncHttpRequest request = newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        request.run();

        // The returned handle wraps no request; the work is already done.
        return new RequestHandle(null);
    }

    public <T> HttpResult<T> getJson(String url, RequestParams params, Class<T> clazz) {
        // get ends in the blocking sendRequest above, so result is complete on return; if neither
        // callback ran, loaded stays false and isPending reports it.
        final HttpResult<T> result = new HttpResult<T>();
        get(url, params, new ResultHandler<T>(result, clazz, null));

        return result;
    }

    public <T> HttpResult<T> getJson(String url, RequestParams params, TypeToken<T> typeToken) {
        final HttpResult<T> result = new HttpResult<T>();
        get(url, params, new ResultHandler<T>(result, typeToken.getType(), null));

        return result;
    }

    public <T> HttpResult<T> postJson(String url, RequestParams params, Class<T> clazz) {
        final HttpResult<T> result = new HttpResult<T>();
        // The class overloads pass the class itself as the Gson target type; the TypeToken
        // overloads pass its full generic type.
        post(url, params, new ResultHandler<T>(result, clazz, null));

        return result;
    }

    public <T> HttpResult<T> postJson(String url, RequestParams params, TypeToken<T> typeToken) {
        final HttpResult<T> result = new HttpResult<T>();
        post(url, params, new ResultHandler<T>(result, typeToken.getType(), null));

        return result;
    }

    // The names that callers use for a synchronous post; each is postJson.

    public <T> HttpResult<T> request(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> request(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> requestSync(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> requestSync(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> postSync(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> postSync(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> execute(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> execute(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> executeSync(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> executeSync(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> submit(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> submit(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> requestForClass(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> requestTyped(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> postSyncForType(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> executeForType(String url, RequestParams params, TypeToken<T> typeToken) {
        return postJson(url, params, typeToken);
    }

    public <T> HttpResult<T> syncPost(String url, RequestParams params, Class<T> clazz) {
        return postJson(url, params, clazz);
    }

    public <T> HttpResult<T> getTyped(String url, RequestParams params, TypeToken<T> typeToken) {
        // Unlike the names around it, this one sends a GET through getJson.
        return getJson(url, params, typeToken);
    }

    private static class ResultHandler<T> extends ApiResponseHandler<T> {

        private final HttpResult<T> result;

        /**
         * Target type for parseData, handed to Gson so generic types from a TypeToken are kept.
         */
        private Type type;

        @Override
        protected void onSuccess(ApiResponse<T> o, String jsonString) {
            handleSuccess(o, jsonString);
        }

        public ResultHandler(final HttpResult<T> result, Type type, Gson gson) {
            this.type = type;
            this.result = result;
            // Every caller in this class passes null here, so parsing depends on what getGson
            // yields with no Gson set.
            this.mGson = gson;
        }

        @Override
        protected T parseData(JsonElement data) {
            return getGson().fromJson(data, type);
        }

        protected void handleSuccess(final ApiResponse<T> o, final String jsonString) {
            // 200 is written here, not a status read from the response; message holds the raw JSON
            // text and data the parsed response.
            result.statusCode = HttpStatus.SC_OK;
            result.message = jsonString;
            result.data = o;
            result.loaded = true;
        }

        @Override
        protected void onFailure(int statusCode, boolean statusOK, String message) {
            // data stays null on failure; a status of 0 makes isNetworkError true.
            result.statusCode = statusCode;
            result.message = message;
            result.loaded = true;
        }
    }
}
