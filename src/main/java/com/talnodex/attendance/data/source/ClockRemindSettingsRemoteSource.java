/*
 * Sends and reads the user's clock reminder settings with blocking posts on the app's synchronous
 * HTTP client. upload sends the four setting values and keeps the reply as a JsonElement for
 * handleJson with a SimpleCallback. fetch posts empty parameters and has the reply parsed into
 * ClockRemindSettings for handleObject.
 */
package com.talnodex.attendance.data.source;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.response.HttpCallbacks;

/**
 * 服务器上的个人打卡提醒设置。请求是同步的，不能在主线程调用。
 */
public class ClockRemindSettingsRemoteSource {

    /**
     * settings must not be null, because its getters are read directly to fill the four
     * parameters.
     */
    public void upload(ClockRemindSettings settings, SimpleCallback callback) {
        RequestParams params = RequestBuilder.create()
                .put("startClockRemind", settings.getStartClockRemind())
                .put("endClockRemind", settings.getEndClockRemind())
                .put("clockResultFeedback", settings.getClockResultFeedback())
                .put("speedClock", settings.getSpeedClock())
                .buildParams();
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.setAttendConfigUrl(), params, JsonElement.class), callback);
    }

    public void fetch(DataCallback<ClockRemindSettings> callback) {
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getAttendConfigUrl(), RequestBuilder.create().buildParams(), ClockRemindSettings.class), callback);
    }
}
