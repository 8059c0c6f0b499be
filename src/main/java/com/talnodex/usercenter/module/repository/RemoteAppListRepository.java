/*
 * Talks to the server through the application's shared HTTP client and turns its callbacks into
 * RxJava streams. save posts the AppInfo list under the appInfo parameter and completes when the
 * response reports success. load posts to the list endpoint and emits the converted response data.
 * In both, a response whose success flag is false becomes an IllegalStateException carrying the
 * response description, and an onFailure callback becomes a ServerResponseException with the code
 * and message. Neither stream sets a scheduler, so the request is posted on whichever thread
 * subscribes.
 */
package com.talnodex.usercenter.module.repository;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.error.ServerResponseException;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.usercenter.module.entity.AppInfo;
import com.talnodex.usercenter.module.entity.AppListInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.util.List;

import org.json.JSONArray;

/**
 * 用户中心/工作台
 * <p>
 * 工作台数据远程仓库
 */
public class RemoteAppListRepository implements AppListRepository {

    RemoteAppListRepository() {}

    @Override
    public Completable save(final AppListInfo t) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull final CompletableEmitter emitter) throws Exception {
                // Gson serializes the list with an explicit List<AppInfo> type token, and the text
                // is parsed back into a JSONArray. Anything thrown while building these parameters
                // is caught by Completable.create and fails the stream before any request is sent.
                SOSApplication.getInstance().getHttpClient().post(ApiUrls.getSaveApplicationIndexUrl(),
                        RequestBuilder.create().
                                put("appInfo", new JSONArray(GsonUtils.getGson().toJson(t.getAppInfo(), new TypeToken<List<AppInfo>>() {
                                }.getType()))).buildParams(),

                        new ApiResponseHandler<Object>() {
                            @Override
                            protected void onSuccess(ApiResponse<Object> data, String msg) {
                                handleResponse((ApiResponse) data, msg);
                            }
                            // Success is decided by the response's own flag, not just by the
                            // handler reaching onSuccess. A false flag fails the Completable with
                            // the server's description as the message.
                            protected void handleResponse(ApiResponse<Object> response, String msg) {
                                if (response.isSuccess()) {
                                    emitter.onComplete();
                                } else {
                                    emitter.onError(new IllegalStateException(response.getDesc()));
                                }
                            }
                            @Override
                            protected void onFailure(int code, boolean status, String msg) {
                                emitter.onError(new ServerResponseException(code, msg));
                            }
                        });
            }
        });
    }

    @Override
    public Maybe<AppListInfo> load() {
        return Maybe.create(new MaybeOnSubscribe<AppListInfo>() {
            @Override
            public void subscribe(@NonNull final MaybeEmitter<AppListInfo> emitter) throws Exception {
                // This request is posted with no parameters and with a handler typed for
                // AppListInfo.
                SOSApplication.getInstance().getHttpClient().post(ApiUrls.getApplicationListUrl(),
                        new ApiResponseHandler<AppListInfo>() {
                            @Override
                            protected void onSuccess(ApiResponse<AppListInfo> data, String msg) {
                                handleResponse((ApiResponse) data, msg);
                            }
                            protected void handleResponse(ApiResponse<AppListInfo> response, String msg) {
                                // On success the converted data becomes the Maybe's value, and
                                // CompositeAppListRepository.loadAppList then caches it locally
                                // before passing it on.
                                if (response.isSuccess()) {
                                    emitter.onSuccess(response.getConvertedData());
                                    emitter.onComplete();
                                } else {
                                    emitter.onError(new IllegalStateException(response.getDesc()));
                                }
                            }
                            @Override
                            protected void onFailure(int code, boolean status, String msg) {
                                emitter.onError(new ServerResponseException(code, msg));
                            }
                        });
            }
        });
    }
}
