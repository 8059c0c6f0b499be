/*
 * Wraps four attendance server calls as RxJava Maybe sources. Each public method builds its
 * request parameters at call time, then returns a Maybe whose subscribe callback runs a blocking
 * POST through the application's sync HTTP client. The resulting HttpResult goes to
 * HttpCallbacks.handleObject, which routes it to a DataCallback. That callback turns success into
 * an emission and failure into an IllegalStateException carrying the server message; the error
 * code is dropped. Because the POST runs inside subscribe, nothing is sent until subscription, the
 * request runs on the subscribing thread, and each new subscription sends it again with the same
 * parameters.
 */
package com.talnodex.attendance.data.source;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.ClockRecord;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.data.entity.ClockSignRequestParam;
import com.talnodex.attendance.data.entity.SimpleClassWrapperInfo;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import io.reactivex.annotations.NonNull;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.util.Arrays;
import java.util.List;

/**
 * 考勤数据远程数据源
 */
public class AttendanceRemoteSource {

    /**
     * 从服务器获取考勤信息
     *
     * @param empCode 用户编号
     * @param date 考勤日期
     * @param classTimeId 班次id
     * @param clockType 打卡类型
     *
     */
    public Maybe<ClockRecord> fetchClockInfo(final String empCode,
                                   final long date,
                                   final long classTimeId,
                                   final int clockType) {
        // The date and class-time id are sent as the raw longs passed in; no normalisation happens
        // here, unlike the visit clock calls.
        final RequestParams params = RequestBuilder.create()
                .put("empCode", empCode)
                .put("attendDate", date)
                .put("classTimeId", classTimeId)
                .put("clockType", clockType)
                .buildParams();

        return Maybe.create(new MaybeOnSubscribe<ClockRecord>() {
            @Override
            public void subscribe(@NonNull final MaybeEmitter<ClockRecord> emitter) throws Exception {

                // ClockRecord.class tells the client which type to parse the payload into before
                // handleObject decides the outcome.
                HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                        .postJson(ApiUrls.getClockInfoUrl(), params, ClockRecord.class);
                HttpCallbacks.handleObject(httpResult, new DataCallback<ClockRecord>() {
                    @Override
                    public void onSuccess(ClockRecord data) {
                        emitter.onSuccess(data);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        emitter.onError(new IllegalStateException(errorMessage));
                    }
                });
            }
        });
    }

    /**
     * 保存考勤数据到服务器
     * @param clockSignRequestParam 保存考勤数据的请求数据
     */
    public Maybe<ClockResult> saveClockData(ClockSignRequestParam clockSignRequestParam) {

        final RequestBuilder builder = RequestBuilder.create();
        // The clock path is optional: when TextUtils.isEmpty reports it null or "", no file part
        // is added and the request carries only the JSON field.
        final String path = clockSignRequestParam.getClockPath();
        if (!TextUtils.isEmpty(path)) {
            builder.addFiles(Arrays.asList(path), false);
        }
        // The whole request object is serialised by Gson into one JSON string under userStr when
        // this method runs, so later changes to clockSignRequestParam are not seen by the returned
        // Maybe.
        final RequestParams params = builder
                .withParam("userStr", new Gson().toJson(clockSignRequestParam));

        return Maybe.create(new MaybeOnSubscribe<ClockResult>() {
            @Override
            public void subscribe(@NonNull final MaybeEmitter<ClockResult> emitter) throws Exception {
                HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                        .postJson(ApiUrls.getClockUrl(), params, ClockResult.class);
                HttpCallbacks.handleObject(httpResult, new DataCallback<ClockResult>() {
                    @Override
                    public void onSuccess(ClockResult data) {
                        emitter.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        emitter.onError(new IllegalStateException(errorMessage));
                    }
                });
            }
        });
    }

    /**
     * 设置工作日历
     * @param groupId 考勤组id
     * @param date 工作日历日期
     * @param isWork 是否是工作日
     */
    public Maybe saveWorkCalendar(final Long groupId,
                        final Long classId,
                        final long date,
                        final String isWork) {
        final RequestParams params = RequestBuilder.create()
                .put("groupId", groupId)
                .put("classId", classId)
                .put("calenderDate", date)
                .put("isWork", isWork)
                .buildParams();

        // The declared return type is the raw Maybe, but this source never emits a value: it only
        // completes or errors.
        return Maybe.create(new MaybeOnSubscribe<JsonElement>() {
            @Override
            public void subscribe(@NonNull final MaybeEmitter<JsonElement> emitter) throws Exception {
                HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                        .postJson(ApiUrls.getSaveWorkCalendarUrl(), params, JsonElement.class);
                HttpCallbacks.handleObject(httpResult, new DataCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        // Success needs the payload to be a JSON object whose result member reads
                        // "y". For example, {"result":"y"} completes, while {"result":"n"} fails
                        // with the localised save-failure text even though the HTTP call itself
                        // succeeded.
                        if (TextUtils.equals("y", data.getAsJsonObject().get("result").getAsString())) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IllegalStateException(ResourceHelper.getString(R.string.save_failure)));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        emitter.onError(new IllegalStateException(errorMessage));
                    }
                });
            }
        });
    }

    /**
     * 查询指定日期的班次信息列表
     * @param date 日期
     */
    public Maybe<List<SimpleClassWrapperInfo>> queryClassesByDate(final long date) {
        final RequestParams params = RequestBuilder.create()
                .put("queryDate", date)
                .buildParams();

        return Maybe.create(new MaybeOnSubscribe<List<SimpleClassWrapperInfo>>() {
            @Override
            public void subscribe(@NonNull final MaybeEmitter<List<SimpleClassWrapperInfo>> emitter) throws Exception {
                // A TypeToken is used instead of a Class because a List of SimpleClassWrapperInfo
                // cannot be written as a class literal; the token keeps the element type for
                // parsing.
                HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                        .postJson(ApiUrls.getClassesByDateUrl(), params, new TypeToken<List<SimpleClassWrapperInfo>>() {
                        });
                HttpCallbacks.handleObject(httpResult, new DataCallback<List<SimpleClassWrapperInfo>>() {
                    @Override
                    public void onSuccess(List<SimpleClassWrapperInfo> data) {
                        // No emptiness check is made here; whatever list handleObject delivers is
                        // emitted as the single value.
                        emitter.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        emitter.onError(new IllegalStateException(errorMessage));
                    }
                });
            }
        });
    }
}
