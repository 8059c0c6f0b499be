/*
 * Posts two blocking requests through the app's synchronous HTTP client. One gets the per-day
 * attendance configuration for a time range; the other gets the clock record for one day's shift
 * period. Each method builds its parameters, waits for the reply to be parsed into the requested
 * type, and then passes that result with the caller's callback to HttpCallbacks.handleObject.
 */
package com.talnodex.attendance.data.source;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.AttendanceCalendarData;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.response.HttpCallbacks;

/**
 * 服务器上的考勤日历和打卡记录。请求是同步的，不能在主线程调用。
 */
public class AttendanceConfigRepository {

    /**
     * 取一段时间内每天的考勤配置。
     */
    public void fetchConfig(long startTime, long endTime, DataCallback<AttendanceCalendarData> callback) {
        // startTime and endTime are sent unchanged as startDate and endDate. They are not rounded
        // to day starts here, so the caller chooses the exact bounds.
        RequestParams params = RequestBuilder.create()
                .put("startDate", startTime)
                .put("endDate", endTime)
                .buildParams();
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getAttendFutureListUrl(), params, AttendanceCalendarData.class), callback);
    }

    /**
     * 查询某天某个班次时段的打卡记录，没有记录时结果中没有clockType。
     */
    public void queryClockRecord(long attendDate, long classTimeId, int clockType, long groupId,
                                 DataCallback<JsonElement> callback) {
        RequestParams params = RequestBuilder.create()
                .put("attendDate", attendDate)
                .put("classTimeId", classTimeId)
                .put("clockType", clockType)
                .put("groupId", groupId)
                .buildParams();
        // The reply is kept as a raw JsonElement, not an entity. The caller must inspect its
        // fields, for example to check whether clockType is present at all.
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getAttendEmpRecordUrl(), params, JsonElement.class), callback);
    }
}
