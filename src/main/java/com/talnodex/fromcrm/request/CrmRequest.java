/*
 * Turns blocking calls on the application's sync HTTP client into RxJava Observable or Completable
 * sources and turns every failure into an ApiException. fromCallable and fromAction defer the call
 * until subscription, on whatever scheduler the subscriber picks. Each variant passes its
 * HttpResult through unwrap, which checks transport success, a non-null body, the API success flag
 * and non-null converted data in that order, and throws at the first failed check with the HTTP
 * status attached.
 */
package com.talnodex.fromcrm.request;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.fromcrm.error.ApiException;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class CrmRequest {

    static {
        // Global RxJava error handler: only prints the stack trace
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }

    /**
     * Variant for generic result types, such as lists, that a Class object cannot express; Gson's
     * TypeToken carries the full type.
     */
    public static <T> Observable<T> fetch(final String url, final RequestParams params, final TypeToken<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return unwrap(SOSApplication.getInstance().getSyncHttpClient().executeSync(url, params, type));
            }
        });
    }


    public static <T> Observable<T> fetch(final String url, final RequestParams params, final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return unwrap(SOSApplication.getInstance().getSyncHttpClient().executeSync(url, params, type));
            }
        });
    }

    /**
     * For calls where only success matters: the body is parsed as JsonElement so any JSON shape
     * passes, then discarded, and anything unwrap throws reaches onError.
     */
    public static io.reactivex.Completable fetchCompletable(final String url, final RequestParams params) {
        return io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {

            @Override
            public void run() throws Exception {
                unwrap(SOSApplication.getInstance().getSyncHttpClient().executeSync(url, params, JsonElement.class));
            }
        });
    }

    private static <T> T unwrap(HttpResult<T> result) {

        // Transport-level failure: the generic network-failure text is the message and only the
        // status code is recorded.
        if (!result.isSuccess()) {
            ApiException exception = new ApiException(ResourceHelper.getString2(R.string.wangluolianjieshibai));
            exception.setHttpStatusCode(result.statusCode);
            throw exception;
        }

        ApiResponse<T> response = result.data;

        if (null == response) {
            ApiException exception = new ApiException(ResourceHelper.getString2(R.string.return_erro));
            exception.setHttpStatusCode(result.statusCode);
            throw exception;
        }

        // API-level failure: the server's desc becomes the message, falling back to the
        // network-failure text when it is null or empty, and the raw result string is kept on the
        // exception.
        if (!response.isSuccess()) {
            String resultStr = response.getResult();
            String desc = response.desc;
            if (TextUtils.isEmpty(desc)) {
                desc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
            }
            ApiException exception = new ApiException(desc);
            exception.setHttpStatusCode(result.statusCode);
            exception.setResult(resultStr);
            throw exception;
        }

        T data = response.getConvertedData();

        // A successful response with no converted data is still an error, so fetch subscribers
        // never receive null.
        if (null == data) {
            ApiException exception = new ApiException(ResourceHelper.getString2(R.string.wufahuoqushuju));
            exception.setHttpStatusCode(result.statusCode);
            exception.setResult(response.result);
            throw exception;
        }
        return data;
    }
}
