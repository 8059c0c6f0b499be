/*
 * Posts to the attendance-time URL through SOSApplication's shared HTTP client, using the
 * application context and params from a fresh RequestBuilder with nothing added. The server's
 * response reaches only the supplied handler.
 */
package com.talnodex.location.attendance.data;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class AttendancePoster {
    public void submit(ResponseHandlerInterface responseHandler) {
        RequestParams params = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient().post(
                SOSApplication.getAppContext(),
                ApiUrls.getAttendanceTimeUrl(),
                params,
                responseHandler
        );
    }
}
