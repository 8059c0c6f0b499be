/*
 * Holds one process-wide copy of today's attendance detail together with the start of the day it
 * belongs to. loadToday answers from that copy while it matches the current day; otherwise it
 * fetches the detail on a cached thread pool and stores it on success. getSpeedSignInfo reads the
 * same copy and never fetches. Both fields are volatile and are read into locals before they are
 * compared.
 */
package com.talnodex.attendance.data.source;

import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceSpeedSignInfo;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.response.HttpCallbacks;

import java.util.Date;

/**
 * 当天的考勤详情：从服务器取，并缓存到第二天。
 */
public class AttendanceDayRepository {
    private static final AttendanceDayRepository INSTANCE = new AttendanceDayRepository();

    private volatile AttendanceDayInfo today;
    private volatile long todayStart;

    private AttendanceDayRepository() {
    }

    public static AttendanceDayRepository getInstance() {
        return INSTANCE;
    }

    /**
     * 取当天的考勤详情，在线程池中请求，回调不在主线程。
     *
     * @param forceRefresh true时不用缓存
     */
    public void loadToday(boolean forceRefresh, final DataCallback<AttendanceDayInfo> callback) {
        // The day is fixed when the call is made. Both the request and the stored day start use
        // this value, even if the fetch finishes after midnight.
        final long dayStart = DateUtils4.getStartOfDay(new Date());
        final AttendanceDayInfo cached = today;
        // The cached copy is used only if it was stored for the same day start. For example, a
        // copy fetched yesterday fails the todayStart check and triggers a new request. On a cache
        // hit the callback runs at once on the calling thread.
        if (!forceRefresh && cached != null && todayStart == dayStart) {
            callback.onSuccess(cached);
            return;
        }
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestParams params = RequestBuilder.create()
                        .put("empCode", UserInfo.getUserInfo().getEmpCode())
                        .put("attendDate", dayStart)
                        .buildParams();
                HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                        .getJson(ApiUrls.getAttendClockResultUrl(), params, AttendanceDayInfo.class),
                        new DataCallback<AttendanceDayInfo>() {
                            @Override
                            public void onSuccess(AttendanceDayInfo info) {
                                // Only a successful reply is stored. A failure leaves the previous
                                // copy and its day start untouched.
                                today = info;
                                todayStart = dayStart;
                                callback.onSuccess(info);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                callback.onFailure(code, message);
                            }
                        });
            }
        });
    }

    /**
     * @return 当天的极速打卡信息，还没取到当天的考勤详情时为null
     */
    public AttendanceSpeedSignInfo getSpeedSignInfo() {
        long start = todayStart;
        AttendanceDayInfo info = today;
        // Returns null rather than a stale detail. The copy must exist, and its day start must
        // equal the start of the current day.
        if (info == null || start != DateUtils4.getStartOfDay(new Date())) {
            return null;
        }
        AttendanceSpeedSignInfo speedSignInfo = new AttendanceSpeedSignInfo();
        // The cached detail object itself is wrapped, not a copy of it.
        speedSignInfo.mAttendanceDayDetail = info;
        return speedSignInfo;
    }
}
