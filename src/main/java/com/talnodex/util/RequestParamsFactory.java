/*
 * Builds loopj RequestParams that carry a whole object as a single JSON string in the userStr
 * field. create does the work synchronously, and createAsync wraps the same call in an RxJava
 * Observable.
 */
package com.talnodex.util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.Callable;

public class RequestParamsFactory {
    private final static Gson gson = new Gson();

    /**
     * 异步构建请求参数
     *
     * @param object the object
     */
    public static io.reactivex.Observable<RequestParams> createAsync(final Object object){
        // fromCallable delays serialization until subscription and runs it on the subscriber's
        // scheduler. Each subscription builds new params, and any exception is delivered to
        // onError.
        return io.reactivex.Observable.fromCallable(new Callable<RequestParams>() {
            @Override
            public RequestParams call() throws Exception {
                return createParams();
            }

            public RequestParams createParams() throws Exception {
                return create(object);
            }

        });
    }

    public static RequestParams create(Object object) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", gson.toJson(object));
        return requestParams;
    }
}
