/*
 * Shifts a schedule's start and end times forward by a number of minutes and posts them to the
 * delay-start endpoint, reporting to a VisitStateCallback. The network check and the null-entity
 * check each hide loading and return before any request is sent. For a repeating schedule the
 * update-repeat flag and the original times are added. On success the view gets onCleared;
 * otherwise a toast shows the server's desc or a default resource string.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.config.ApiUrls;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.callback.VisitStateCallback;
import com.talnodex.visit.entity.ScheduleEntity;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

public class ScheduleSavePresenter extends BasePresenter<VisitStateCallback> {
    public ScheduleSavePresenter(VisitStateCallback visitStateCallback) {
        attachView(visitStateCallback);
    }
    /**
     * 将日程的开始和结束时间按分钟顺延
     */
    public void saveSchedule(final Activity activity, ScheduleEntity scheduleEntity, int offsetMinutes, String updateRepeatFlag) {
        getView().showLoading3();
        if (!TimeUtils.isNetworkAvailable(activity)) {
            getView().hideLoading3();
            ToastUtil.showToast((Context) activity, R.string.net_error);
            return;
        }

        if (scheduleEntity == null) {
            getView().hideLoading3();
            return;
        }

        // Minutes become milliseconds; for example, 30 gives 1,800,000 ms. The same offset is
        // added to both times, so the schedule keeps its duration.
        long offsetMillseconds = offsetMinutes * 60 * 1000;

        RequestBuilder builder = RequestBuilder.create();
        // The schedule id is sent under both scheduleId and id.
        builder.put("scheduleId", scheduleEntity.getScheduleId());
        builder.put("id", scheduleEntity.getScheduleId());
        builder.put("startTime", scheduleEntity.getStartTime() + offsetMillseconds);
        builder.put("endTime", scheduleEntity.getEndTime() + offsetMillseconds);

        // Only an isRepeat value of exactly "1" counts. Any other value, including null, sends
        // only the shifted times.
        if ("1".equals(scheduleEntity.getIsRepeat())) {
            builder.put("upFlag", updateRepeatFlag);
            builder.put("oldStartTime", scheduleEntity.getStartTime());
            builder.put("oldEndTime", scheduleEntity.getEndTime());
        }

        RequestParams params = builder.buildParams();

        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getDelayStartTimeUrl(), params, new ApiResponseHandler<JsonElement>() {

                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> data, String body) {
                        handleSaveResponse(data, body);
                    }

                    protected void handleSaveResponse(ApiResponse<JsonElement> response, String body) {
                        getView().hideLoading3();
                        if (response.isSuccess()) {
                            getView().onCleared();
                        } else {
                            showErrorToast(activity, response.getDesc());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean useParent, String body) {
                        // A transport failure passes a null desc, so the toast falls back to the
                        // default string.
                        getView().hideLoading3();
                        showErrorToast(activity, null);
                    }
                });
    }

    /**
     * The toast is posted through runOnUiThread, and the TimerTask serves only as its Runnable. An
     * empty or null desc shows the default failure string.
     */
    private void showErrorToast(final Activity activity, final String desc) {
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(desc) ? ResourceHelper.getString2(R.string.tuichirichengkaishishijianshibai) : desc);
            }
        });
    }

}
