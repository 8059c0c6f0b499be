/*
 * Turns POST requests on a shared AsyncHttpClient into RxJava Observables by bridging
 * ApiResponseHandler callbacks to an emitter. When the parsed body reports success, the Observable
 * emits once and completes. When the body reports failure, it errors with ApiErrorException. When
 * the connection fails, it errors with ConnectException, and other HTTP failures give
 * ServerResponseException. The type-token methods emit the whole ApiResponse, while
 * requestWithClass emits only the converted data. setHttpClient must run before any subscription,
 * because the static client is read when each Observable is subscribed.
 */
package com.talnodex.lib.http.error;

import com.google.gson.reflect.TypeToken;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.net.ConnectException;

public class RxHttpClient {

    /**
     * Shared by every request and null until setHttpClient is called.
     */
    private static AsyncHttpClient httpClient;

    public static void setHttpClient(AsyncHttpClient httpClient) {
        RxHttpClient.httpClient = httpClient;
    }

    /**
     * Only the token's reflected Type is passed on, so generic shapes such as a list of items can
     * still be parsed.
     */
    public static <T> Observable<ApiResponse<T>> requestWithTypeToken(final String url, final RequestParams params,
                                                             TypeToken<T> token) {
        return requestWithType(url, params, token.getType());
    }

    private static <T> Observable<ApiResponse<T>> requestWithType(final String url, final RequestParams params, final Type type) {
        // Observable.create is cold, so nothing is posted until subscription, and each subscriber
        // triggers its own POST.
        return Observable.create(new ObservableOnSubscribe<ApiResponse<T>>() {
            @Override
            public void subscribe(final ObservableEmitter<ApiResponse<T>> emitter) throws Exception {
                httpClient.post(url, params, new ApiResponseHandler<T>(GsonUtils.getGson(), type) {
                    @Override
                    protected void onSuccess(ApiResponse<T> o, String rawJsonResponse) {
                        handleTypedResponse(o, rawJsonResponse);
                    }

                    protected void handleTypedResponse(ApiResponse<T> data, String rawJsonResponse) {
                        // The body's own success flag decides the outcome, so an HTTP 200 whose
                        // body reports failure still ends in onError.
                        if (data.isSuccess()) {
                            emitter.onNext(data);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new ApiErrorException(data));
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean connectionFailed, String rawJsonResponse) {
                        if (connectionFailed) {
                            // The raw response text becomes the exception message.
                            emitter.onError(new ConnectException(rawJsonResponse));
                        } else {
                            emitter.onError(new ServerResponseException(statusCode, rawJsonResponse));
                        }
                    }
                });
            }
        });
    }

    public static <T> Observable<T> requestWithClass(final String url, final RequestParams params,
                                            final Class<T> tClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // Here a Class is given instead of a Type, so the handler parses the payload
                // directly as T.
                httpClient.post(url, params, new ApiResponseHandler<T>(GsonUtils.getGson(), tClass) {
                    @Override
                    protected void onSuccess(ApiResponse<T> object, String rawJsonResponse) {
                        handleClassResponse(object, rawJsonResponse);
                    }

                    protected void handleClassResponse(ApiResponse<T> wrapper, String rawJsonResponse) {
                        if (wrapper.isSuccess()) {
                            // Only the converted payload is emitted, so subscribers never see the
                            // wrapper on success.
                            emitter.onNext(wrapper.getConvertedData());
                            emitter.onComplete();
                        } else {
                            emitter.onError(new ApiErrorException(wrapper));
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean connectionFailed, String rawJsonResponse) {
                        if (connectionFailed) {
                            emitter.onError(new ConnectException(rawJsonResponse));
                        } else {
                            emitter.onError(new ServerResponseException(statusCode, rawJsonResponse));
                        }
                    }
                });
            }
        });
    }

    public static <T> Observable<ApiResponse<T>> requestWithTypeTokenNoParams(final String url, TypeToken<T> typeToken) {
        // Passes null as the request parameters.
        return requestWithTypeToken(url, null, typeToken);
    }

}
