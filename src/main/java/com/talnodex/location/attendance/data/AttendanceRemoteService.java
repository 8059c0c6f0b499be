/*
 * Fetches attendance settings, the open status, the type config and a clocking check from the
 * server, and keeps local copies. Each fetch builds params with RequestBuilder and calls the sync
 * client's executeSync. That call returns an HttpResult directly: its isSuccess covers the call
 * itself, and its data carries the server's own success flag. syncSettings and syncTypeConfig, run
 * by the two SyncTask subclasses, save the converted data through PreferenceHelper, or clear it
 * when the response has no body. The static readers then answer from that cache without a network
 * call.
 */
package com.talnodex.location.attendance.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.AttendOpenStatus;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.location.attendance.model.AttendanceSettings;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 考勤-远程服务
 *
 */
public class AttendanceRemoteService {

    public AttendanceRemoteService() {
    }

    /**
     * 从远程服务器读取企业/员工的考勤类型配置信息
     */
    public HttpResult<AttendanceSettings> fetchSettings() {
        // No parameters are added beyond whatever RequestBuilder supplies by itself.
        RequestParams params = new RequestBuilder().buildParams();

        return SOSApplication.getInstance().getSyncHttpClient().executeSync(
                ApiUrls.getEntConfigUrl(),
                params,
                new TypeToken<AttendanceSettings>() {});
    }

    public HttpResult<AttendOpenStatus> fetchOpenStatus() {
        RequestParams params = new RequestBuilder().buildParams();
        return SOSApplication.getInstance().getSyncHttpClient().executeSync(
                ApiUrls.getIsAttendOpenUrl(),
                params,
                new TypeToken<AttendOpenStatus>() {});
    }


    /**
     * 从远程服务器读取考勤相关配置信息
     */
    public HttpResult<AttendanceConfig> fetchTypeConfig() {
        RequestParams params = new RequestBuilder().buildParams();

        return SOSApplication.getInstance().getSyncHttpClient().executeSync(
                ApiUrls.getAttendanceConfigUrl(),
                params,
                new TypeToken<AttendanceConfig>() {});
    }


    /**
     * 是否考勤
     *
     * @param timeCode
     * @param signType
     * @param clockingDate 时间
     * @return
     */
    public HttpResult<Map<String, String>> fetchClockingStatus(String timeCode, String signType, long clockingDate) {
        // timeCode and signType are sent as given, and clockingDate as the raw long.
        RequestBuilder builder = new RequestBuilder();
        builder.put("timeCode", timeCode);
        builder.put("signType", signType);
        builder.put("clockingDate", clockingDate);
        RequestParams params = builder.buildParams();

        return SOSApplication.getInstance().getSyncHttpClient().executeSync(
                ApiUrls.getIsClockingUrl(),
                params,
                new TypeToken<Map<String, String>>() {
                });
    }

    /**
     * True only when cached settings exist and their flag is exactly "1". Missing settings or an
     * empty flag give false.
     */
    public static boolean isAttendanceFlagEnabled() {
        AttendanceSettings settings = PreferenceHelper.getAttendanceEntConfig();
        if (settings == null || TextUtils.isEmpty(settings.getFlag()))
            return false;
        return "1".equals(settings.getFlag());
    }

    /**
     * Same rule on the separately cached open status: only "1" counts as open.
     */
    public static boolean isAttendOpen() {
        AttendOpenStatus settings = PreferenceHelper.getAttendanceEntConfig2018();
        if (settings == null) return false;
        if(TextUtils.isEmpty(settings.getIsAttendOpen())) return false;
        return "1".equals(settings.getIsAttendOpen());
    }


    /**
     * 从本地存储读取考勤配置信息
     */
    public static AttendanceConfig getCachedTypeConfig() {
        // Returns whatever syncTypeConfig last saved through PreferenceHelper.
        AttendanceConfig config = PreferenceHelper.getAttendanceInfo();
        return config;
    }


    /**
     * 同步考勤类型信息
     *
     * @return true|同步成功  false|同步失败
     */
    public boolean syncSettings() {
        // A transport failure or any exception gives false, and so does a body reporting failure,
        // which leaves the cache as it is. A successful call with no body clears the cached
        // settings and returns true; otherwise the converted data is saved and true is returned.
        try {
            HttpResult<AttendanceSettings> result = fetchSettings();
            if (result.isSuccess()) {
                if (result.data != null) {
                    if (result.data.isSuccess()) {
                        PreferenceHelper.saveAttendanceEntConfig(result.data.getConvertedData());
                    } else {
                        return false;
                    }
                } else {
                    PreferenceHelper.clearAttendanceEntConfig();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取是否打开考勤打卡的标志
     *
     * @param listener
     */
    public void loadOpenStatus(DataCallback<AttendOpenStatus> listener) {
        // Runs fetchOpenStatus on the calling thread, then passes the HttpResult to
        // HttpCallbacks.handleObject for delivery to listener.
        HttpCallbacks.handleObject(fetchOpenStatus(), listener);
    }

    /**
     * 同步考勤功能配置信息
     *
     * @return true|同步成功  false|同步失败
     */
    public boolean syncTypeConfig() {
        // Same outcome rules as syncSettings, applied to AttendanceConfig and the attendance-info
        // cache.
        try {
            HttpResult<AttendanceConfig> result = fetchTypeConfig();
            if (result.isSuccess()) {
                if (result.data != null) {
                    if (result.data.isSuccess()) {
                        PreferenceHelper.saveAttendanceInfo(result.data.getConvertedData());
                    } else {
                        return false;
                    }
                } else {
                    PreferenceHelper.clearAttendanceInfo();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否签到
     */
    public boolean isClocking(String timeCode, String signType, long clocking) {
        // True only when the call and the body both succeed and the map's isClocking value is
        // exactly "1". Any other value, a missing key, a null map or an exception gives false.
        try {
            HttpResult<Map<String, String>> result =
                    fetchClockingStatus(timeCode, signType, clocking);
            if (result.isSuccess()) {
                if (result.data != null && result.data.isSuccess()) {
                    Map<String, String> data = result.data.getConvertedData();
                    if (data == null) return false;
                    if ("1".equals(data.get("isClocking")))
                        return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
