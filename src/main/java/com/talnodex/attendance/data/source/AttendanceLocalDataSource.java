/*
 * Implements AttendanceDataSource with blocking requests on the app's synchronous HTTP client, run
 * on whatever thread calls it. Each method turns the given time into server bounds with DateUtils4
 * and adds the employee code. It then passes the parsed reply and the callback to
 * HttpCallbacks.handleObject.
 */
package com.talnodex.attendance.data.source;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceStatisticStatus;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.response.HttpCallbacks;

import java.util.ArrayList;
import java.util.Date;

/**
 * 在调用线程上同步请求考勤统计，不能在主线程调用。
 */
public class AttendanceLocalDataSource implements AttendanceDataSource {

    @Override
    public void loadStatistics(String userCode, long time, DataCallback<ArrayList<AttendanceStatisticStatus>> callback) {
        // Both bounds are derived from the same time. So a time on the 1st and a time on the 15th
        // of one month send identical startTime and endTime.
        RequestParams params = RequestBuilder.create()
                .put("empCode", userCode)
                .put("startTime", DateUtils4.getMonthStart(new Date(time)))
                .put("endTime", DateUtils4.getMonthEnd(new Date(time)))
                .buildParams();
        // The anonymous TypeToken subclass keeps the generic element type past erasure. This lets
        // the reply be parsed as a list of AttendanceStatisticStatus elements.
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getMultiDayStatisUrl(), params, new TypeToken<ArrayList<AttendanceStatisticStatus>>() {
                }), callback);
    }

    @Override
    public void loadDayInfo(String userCode, long time, DataCallback<AttendanceDayInfo> callback) {
        // The date is reduced to the start of the day, like the attendDate that
        // AttendanceDayRepository sends to the same URL. Here, though, the caller's employee code
        // is used instead of the current user's.
        RequestParams params = RequestBuilder.create()
                .put("empCode", userCode)
                .put("attendDate", DateUtils4.getStartOfDay(new Date(time)))
                .buildParams();
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                .getJson(ApiUrls.getAttendClockResultUrl(), params, AttendanceDayInfo.class), callback);
    }
}
