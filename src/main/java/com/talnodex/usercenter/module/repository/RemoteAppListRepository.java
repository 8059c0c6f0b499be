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

import io.reactivex.a_2;
import io.reactivex.b_2;
import io.reactivex.d_2;
import io.reactivex.i_2;
import io.reactivex.j;
import io.reactivex.k;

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
    public a_2 save(final AppListInfo t) {
        // Posts the app list as a JSON array under "appInfo". Only a response flagged as success
        // completes the stream. A refusal from the server becomes an IllegalStateException
        // carrying the response description. A failed request becomes a ServerResponseException
        // carrying its code and message.
        return a_2.a(new d_2() {
            @Override
            public void a(@NonNull final b_2 emitter) throws Exception {
                // The TypeToken keeps the element type of the List<AppInfo> when it is serialized.
                SOSApplication.getInstance().getHttpClient().post(ApiUrls.getSaveApplicationIndexUrl(),
                        RequestBuilder.create().
                                put("appInfo", new JSONArray(GsonUtils.getGson().toJson(t.getAppInfo(), new TypeToken<List<AppInfo>>() {
                                }.getType()))).buildParams(),

                        new ApiResponseHandler() {
                            @Override
                            protected void onSuccess(Object data, String msg) {
                                handleResponse((ApiResponse) data, msg);
                            }
                            // Success is decided by the response flag, not by the fact that the
                            // request itself succeeded.
                            protected void handleResponse(ApiResponse<Object> response, String msg) {
                                if (response.isSuccess()) {
                                    emitter.R_();
                                } else {
                                    emitter.a(new IllegalStateException(response.getDesc()));
                                }
                            }
                            @Override
                            protected void onFailure(int code, boolean status, String msg) {
                                emitter.a(new ServerResponseException(code, msg));
                            }
                        });
            }
        });
    }

    @Override
    public i_2<AppListInfo> load() {
        // Emits the converted data and then completes, but only when the response is flagged as
        // success. Otherwise it ends with an error, in the same way as save.
        return i_2.a(new k<AppListInfo>() {
            @Override
            public void a(@NonNull final j<AppListInfo> emitter) throws Exception {
                SOSApplication.getInstance().getHttpClient().post(ApiUrls.getApplicationListUrl(),
                        new ApiResponseHandler() {
                            @Override
                            protected void onSuccess(Object data, String msg) {
                                handleResponse((ApiResponse) data, msg);
                            }
                            protected void handleResponse(ApiResponse<AppListInfo> response, String msg) {
                                if (response.isSuccess()) {
                                    // The value must be emitted before completion, because nothing
                                    // can be emitted after it.
                                    emitter.a(response.getConvertedData());
                                    emitter.S_();
                                } else {
                                    emitter.a(new IllegalStateException(response.getDesc()));
                                }
                            }
                            @Override
                            protected void onFailure(int code, boolean status, String msg) {
                                emitter.a(new ServerResponseException(code, msg));
                            }
                        });
            }
        });
    }
}
