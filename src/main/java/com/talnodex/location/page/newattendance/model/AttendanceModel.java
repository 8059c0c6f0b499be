/*
 * Wraps the two network calls of the attendance page and caches the day's sign configuration
 * between them. fetchConfig posts an empty-parameter request for today's attendance info.
 * submitSign posts parameters built by the caller. SignPresenter stores the parsed result through
 * setUserSignDayInfo and reads it back later.
 */
package com.talnodex.location.page.newattendance.model;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class AttendanceModel {

    public static final boolean MOCK_MODE = true;

    /**
     * Stays null until a caller stores a configuration, so getUserSignDayInfo returns null before
     * the first successful load.
     */
    private SignConfig userSignDayInfo;

    /**
     * 后端返回时间
     */
    private long serverResponseTime;
    /**
     * 客户端接到时间
     */
    private long localReceiveTime;

    public AttendanceModel() {
    }


    public void fetchConfig(ResponseHandlerInterface handler) {
        RequestParams requestParams = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(),
                ApiUrls.getDayAttendanceInfoUrl(), requestParams, handler);
    }

    public void submitSign(ResponseHandlerInterface handler, RequestParams requestParams) {
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getUploadNewAttendanceUrl(),
                requestParams, handler);
    }

    public void setUserSignDayInfo(SignConfig config) {
        this.userSignDayInfo = config;
    }

    public SignConfig getUserSignDayInfo() {
        return userSignDayInfo;
    }
}
