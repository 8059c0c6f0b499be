/*
 * Presenter for two attendance actions. fetchAttendanceTime submits a request through
 * AttendancePoster. On a successful response carrying data, it stores the work time range as Gson
 * JSON in ConfigStorage and then posts refresh() to the attached AttendanceCallback view on the
 * main thread. saveAttendRemind builds a sign-in or sign-out reminder record on a cached pool
 * thread and saves it through RemindDataStore. The two actions share only the presenter instance.
 */
package com.talnodex.location.attendance.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ConfigStorage;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.location.attendance.data.AttendancePoster;
import com.talnodex.location.attendance.model.AttendanceTimeResult;
import com.talnodex.location.attendance.view.AttendanceCallback;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;

import java.util.Calendar;

public class AttendancePresenter extends WeakViewPresenter {

    /**
     * Created once in the constructor and reused for every fetchAttendanceTime call.
     */
    private AttendancePoster attendanceModel;

    public AttendancePresenter() {
        initModel();
    }

    private void initModel() {
        attendanceModel = new AttendancePoster();
    }

    public void fetchAttendanceTime() {
        attendanceModel.submit(new ApiResponseHandler<AttendanceTimeResult>() {
            @Override
            protected void onSuccess(ApiResponse<AttendanceTimeResult> result, String rawJsonResponse) {
                onAttendanceTimeReceived((ApiResponse<AttendanceTimeResult>) result, rawJsonResponse);
            }

            protected void onAttendanceTimeReceived(ApiResponse<AttendanceTimeResult> response, String rawJsonResponse) {
                // The success flag and non-null converted data are both required; otherwise
                // nothing is stored and the view is not refreshed.
                if (response.isSuccess() && response.getConvertedData() != null) {
                    AttendanceTimeResult attendanceTimeResult = response.getConvertedData();
                    if (attendanceTimeResult != null) {
                        Context context = SOSApplication.getAppContext();
                        // The value is saved before notifyViewRefresh, so a refresh started here
                        // runs after the new value is stored.
                        ConfigStorage.saveAttendanceTime(context, new Gson().toJson(attendanceTimeResult.getAttendanceTime()));
                        notifyViewRefresh();
                    }
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isSlient, String rawJsonResponse) {
                // Failures are only logged; the stored time and the view stay unchanged.
                Logs.error("AttendancePresenter",
                        "[readAttendanceTime]statusCode:" + statusCode + ";rawJsonResponse:" + rawJsonResponse);
            }
        });
    }

    private void notifyViewRefresh() {
        // The view comes from getView; when that returns null, nothing is posted.
        final AttendanceCallback callbackView = (AttendanceCallback) getView();
        if (callbackView != null) {
            // refresh() is posted to the main thread instead of being called on the response
            // callback's thread.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callbackView.refresh();
                }
            });
        }
    }

    public void saveAttendRemind(final String bigPhotoUrl, final String thumbUrl, final String address,
                                 final int type) {
        // The record is built and saved on a cached pool thread. The method returns before saving
        // finishes and reports no result to the caller.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // type 0 builds a sign-in record; every other value builds a sign-out record.
                boolean isSignIn = (type == 0);
                final Calendar calendar = Calendar.getInstance();
                // date holds the day-start millis computed from the current calendar, while
                // attendTime and time hold the current millis read separately.
                long dayStart = DateUtils3.getDayStartMillis(calendar);
                long time = System.currentTimeMillis();
                if (isSignIn) {
                    AttendRemindData attendRemindData = new AttendRemindData();
                    // Every status field is set to its done value before saving: consumed,
                    // attended, read 1 and shown 1.
                    attendRemindData.setAlarmConsumed(true);
                    attendRemindData.setAttendTime(time);
                    attendRemindData.setTime(time);
                    attendRemindData.setDate(dayStart);
                    attendRemindData.setHasAttended(true);
                    attendRemindData.setAddress(address);
                    attendRemindData.setIsRead(1);
                    attendRemindData.setIsShow(1);
                    attendRemindData.setDesc("[考勤]签到提醒");
                    // A non-empty big photo URL wins and sets expand1 to "1". Otherwise the
                    // thumbnail URL is stored, even if it is empty or null, with expand1 "0".
                    if (!TextUtils.isEmpty(bigPhotoUrl)) {
                        attendRemindData.setThumbnailPath(bigPhotoUrl);
                        attendRemindData.setExpand1("1");
                    } else {
                        attendRemindData.setThumbnailPath(thumbUrl);
                        attendRemindData.setExpand1("0");
                    }
                    // The JSON snapshot is taken after every setter, so it holds all fields, and
                    // only then is the record saved.
                    attendRemindData.putJsonData(attendRemindData.toJson(attendRemindData));
                    RemindDataStore.saveRemindData(attendRemindData);
                } else {
                    AttendOutRemindData attendOutRemindData = new AttendOutRemindData();
                    attendOutRemindData.setAlarmConsumed(true);
                    attendOutRemindData.setAttendTime(time);
                    attendOutRemindData.setTime(time);
                    attendOutRemindData.setDate(dayStart);
                    attendOutRemindData.setHasAttended(true);
                    attendOutRemindData.setAddress(address);
                    attendOutRemindData.setIsRead(1);
                    attendOutRemindData.setIsShow(1);
                    // The sign-out description comes from a string resource, while the sign-in one
                    // is a literal.
                    attendOutRemindData.setDesc(ResourceHelper.getString2(R.string.kaoqinxinxi));
                    if (!TextUtils.isEmpty(bigPhotoUrl)) {
                        attendOutRemindData.setThumbnailPath(bigPhotoUrl);
                        attendOutRemindData.setExpand1("1");
                    } else {
                        attendOutRemindData.setThumbnailPath(thumbUrl);
                        attendOutRemindData.setExpand1("0");
                    }
                    attendOutRemindData.putJsonData(attendOutRemindData.toJson(attendOutRemindData));
                    RemindDataStore.saveRemindData(attendOutRemindData);
                }
            }
        });
    }
}
