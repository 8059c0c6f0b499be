/*
 * Implements the field-attendance operations as blocking server calls whose outcome reaches the
 * callback before the method returns. Each method collects parameters into a RequestBuilder, posts
 * them with the application's sync HTTP client, then checks the result in a fixed order. A
 * transport failure gives code -254, and a missing or unsuccessful ApiResponse gives -256 with a
 * local or server message; only after that is data read. The calling thread is held for the whole
 * request and the callback runs on that same thread. visitStart and visitEnd share one parameter
 * layout and also report server code 1001 and missing data as 1002.
 */
package com.talnodex.attendance.data.source;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.attendance.helper.WifiScanHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.location.page.newattendance.model.entity.SignUploadData;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.report.module.sign.entity.SignConfig.SignRecord;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.MobileNetDbmProvider;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.VisitStartEndResult;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外勤打卡远程数据源
 */
public class VisitAttendanceRemoteDataSource implements VisitAttendanceDataSource {
    @Override
    public void isPermitClockForVisit(long date, boolean isClockIn, DataCallback<ClockPermission> callback) {
        Logs.info("VisitAttendanceRemoteDataSource", "isPermitClockForVisit: " + System.currentTimeMillis());
        RequestBuilder builder = RequestBuilder.create();
        // The employee code is read from the current UserInfo rather than passed in, so this call
        // depends on that session state.
        builder.put("empCode", UserInfo.getUserInfo().getEmpCode());
        builder.put("attendDate", DateTimeUtils.getDayStart(date));
        // clockType is encoded as 1 for clock-in and 2 for clock-out; clockForVisit uses the same
        // mapping.
        builder.put("clockType", isClockIn ? 1 : 2);
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getIsPermitClockForVisitUrl(), builder.buildParams(), new TypeToken<ClockPermission>() {
                });
        if (!result.isSuccess()) {
            callback.onFailure(-254, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse response = result.data;
        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!response.isSuccess()) {
            callback.onFailure(-256, response.desc);
            return;
        }
        // The cast relies on the TypeToken given to postJson, which makes the converted data a
        // ClockPermission. A null payload is reported here as -256, unlike the visit methods,
        // which use 1002.
        ClockPermission info = (ClockPermission) response.getConvertedData();
        if (info == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(info);
    }

    @Override
    public void clockForVisit(ClockPermission clockPermission, PointInfo pointInfo, boolean isClockIn, String customerCode, SimpleCallback callback) {
        Logs.info("VisitAttendanceRemoteDataSource", "clockForVisit: " + System.currentTimeMillis());
        Context context = SOSApplication.getAppContext();
        int wifiRssi = WifiScanHelper.getWifiRssi(context);
        RequestBuilder builder = RequestBuilder.create();
        // attendDate comes from the device clock at the moment of the call, not from
        // clockPermission, so the clock is recorded against the day DateTimeUtils.getDayStart
        // derives from now.
        builder.put("attendDate", DateTimeUtils.getDayStart(System.currentTimeMillis()));
        // clockPermission supplies the group, class and class-time ids, so it must be non-null; in
        // this code such an object is produced by isPermitClockForVisit.
        builder.put("groupId", clockPermission.getGroupId());
        builder.put("classId", clockPermission.getClassId());
        builder.put("classTimeId", clockPermission.getClassTimeId());
        builder.put("clockType", isClockIn ? 1 : 2);
        builder.put("longitude", pointInfo.getLongitude());
        builder.put("latitude", pointInfo.getLatitude());
        builder.put("address", pointInfo.getAddress());
        builder.put("clockDeviceType", 1);
        builder.put("clockDeviceCode", DeviceInfo.getDeviceToken(context));
        builder.put("distance", pointInfo.getDistance());
        builder.put("poiName", pointInfo.getPoiName());
        builder.put("gpsType", pointInfo.getLocationTypeIndex());
        builder.put("locationType", 1);
        // Integer.MIN_VALUE means no Wi-Fi signal is available
        builder.put("wifiSignal", wifiRssi == Integer.MIN_VALUE ? null : wifiRssi);
        builder.put("gpsSignal", pointInfo.getSatelliteCount());
        builder.put("macAddress", WifiScanHelper.getWifiMac(context));
        builder.put("wifiName", WifiScanHelper.getWifiSsid(context));
        // The mobile signal is read from the MobileNetDbmProvider singleton at call time,
        // alongside the Wi-Fi values taken above.
        builder.put("mobileSignal", MobileNetDbmProvider.getInstance().getInfo().getmDBM());
        builder.put("visitCustomerCode", customerCode);
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getClockForVisitUrl(), builder.buildParams(), new TypeToken<Object>() {
                });
        if (!result.isSuccess()) {
            callback.onFailure(-254, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse response = result.data;
        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!response.isSuccess()) {
            callback.onFailure(-256, response.desc);
            return;
        }
        Logs.info("VisitAttendanceRemoteDataSource", "clockForVisit(Success): " + System.currentTimeMillis());
        callback.onDone();
    }

    @Override
    public void visitStart(ScheduleEntity schedule, PointInfo pointInfo, boolean signPageEnabled, SignConfig signConfig, DataCallback<VisitStartEndResult> callback) {
        Logs.info("VisitAttendanceRemoteDataSource", "visitStart: " + System.currentTimeMillis());
        RequestBuilder builder = RequestBuilder.create();
        // Schedule ids are sent only when non-empty, so a schedule lacking one omits the key
        // rather than sending an empty string.
        if (!TextUtils.isEmpty(schedule.getExeScheduleId())) {
            builder.put("exeScheduleId", schedule.getExeScheduleId());
        }
        if (!TextUtils.isEmpty(schedule.getScheduleId())) {
            builder.put("scheduleId", schedule.getScheduleId());
        }
        builder.put("startTime", schedule.getStartTime()).put("endTime", schedule.getEndTime());
        builder.put("isRepeat", schedule.getIsRepeat());
        // Any visitType other than the string "1", including null, is sent as "0".
        builder.put("visitType", "1".equals(schedule.getVisitType()) ? "1" : "0");
        // Sign-page fields are added only when the sign page is enabled and a config exists;
        // otherwise the request carries only the schedule and location fields.
        if (signPageEnabled && signConfig != null) {
            builder.put("signPageFlag", 1);
            String startTimeStr = null, endTimeStr = null;
            // Only the first class entry is read, so getClassInfo must hold at least one entry
            // whenever this branch runs.
            List<SignRecord> signRecordList = signConfig.getClassInfo().get(0).getInfo();
            // Later records overwrite earlier ones. With records [sign-in 09:00, sign-out 18:00,
            // sign-in 13:00], startTimeStr ends as 13:00 and endTimeStr as 18:00; a kind with no
            // record leaves its field null.
            for (SignRecord signRecord : signRecordList) {
                if (signRecord.isSignIn()) {
                    startTimeStr = signRecord.getTime();
                } else {
                    endTimeStr = signRecord.getTime();
                }
            }
            builder.put("timeBucketCode", signConfig.getClassInfo().get(0).getTimeBucketCode());
            builder.put("startTimeStr", startTimeStr);
            builder.put("endTimeStr", endTimeStr);
            builder.put("locAllowDeviation", signConfig.getConfigDistance());
            // flexibleTime is sent as a string, and only when flexible info exists.
            if (signConfig.getFlexibleInfo() != null) {
                builder.put("flexibleTime", String.valueOf(signConfig.getFlexibleInfo().getFlexibleTime()));
            }
        }
        try {
            // PointInfo is turned into Gson JSON and re-parsed as a JSONObject so it is added as a
            // structured value. If parsing throws JSONException, the location key is left out and
            // the request is still sent.
            builder.put("location", new JSONObject(new Gson().toJson(pointInfo)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = builder.buildParams();
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getStartVisitUrl(), params, new TypeToken<VisitStartEndResult>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onFailure(-254, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse response = httpResult.data;
        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!response.isSuccess()) {
            // Server result "1001" is passed through as code 1001 so callers can tell it apart;
            // every other server failure becomes -256.
            if ("1001".equals(response.result)) {
                callback.onFailure(1001, response.desc);
            } else {
                callback.onFailure(-256, response.desc);
            }
            return;
        }
        VisitStartEndResult result = (VisitStartEndResult) response.getConvertedData();
        // A successful response with no data is reported as 1002, a code used only by the visit
        // methods.
        if (result == null) {
            callback.onFailure(1002, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(result);

    }

    @Override
    public void visitEnd(ScheduleEntity schedule, PointInfo pointInfo, String happenTime, boolean signPageEnabled, SignConfig signConfig, SignUploadData uploadData, DataCallback<VisitStartEndResult> callback) {
        Logs.info("VisitAttendanceRemoteDataSource", "visitEnd: " + System.currentTimeMillis());
        RequestBuilder builder = RequestBuilder.create();
        if (!TextUtils.isEmpty(schedule.getExeScheduleId())) {
            builder.put("exeScheduleId", schedule.getExeScheduleId());
        }
        if (!TextUtils.isEmpty(schedule.getScheduleId())) {
            builder.put("scheduleId", schedule.getScheduleId());
        }
        builder.put("startTime", schedule.getStartTime()).put("endTime", schedule.getEndTime());
        builder.put("isRepeat", schedule.getIsRepeat());
        builder.put("visitType", "1".equals(schedule.getVisitType()) ? "1" : "0");
        // histhappenTime is sent only for a non-empty happenTime; null or "" leave the key out.
        if (!TextUtils.isEmpty(happenTime)) {
            builder.put("histhappenTime", happenTime);
        }
        if (signPageEnabled && signConfig != null) {
            // uploadData is not added to the request. It is updated in place with the point's
            // address, coordinates and POI name, so the caller's object reflects this location
            // afterwards, but only inside the sign-page branch.
            if (uploadData != null) {
                uploadData.setAddress(pointInfo.getAddress());
                uploadData.setLat(pointInfo.getLatitude());
                uploadData.setLng(pointInfo.getLongitude());
                uploadData.setPoiName(pointInfo.getPoiName());
            }
            builder.put("signPageFlag", 1);
            String startTimeStr = null, endTimeStr = null;
            // This applies the same first-entry rule and last-record-wins loop as visitStart.
            List<SignRecord> signRecordList = signConfig.getClassInfo().get(0).getInfo();
            for (SignRecord signRecord : signRecordList) {
                if (signRecord.isSignIn()) {
                    startTimeStr = signRecord.getTime();
                } else {
                    endTimeStr = signRecord.getTime();
                }
            }
            builder.put("timeBucketCode", signConfig.getClassInfo().get(0).getTimeBucketCode());
            builder.put("startTimeStr", startTimeStr);
            builder.put("endTimeStr", endTimeStr);

            builder.put("locAllowDeviation", signConfig.getConfigDistance());
            if (signConfig.getFlexibleInfo() != null) {
                builder.put("flexibleTime", String.valueOf(signConfig.getFlexibleInfo().getFlexibleTime()));
            }
        }
        try {
            builder.put("location", new JSONObject(new Gson().toJson(pointInfo)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = builder.buildParams();
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.getEndVisitUrl(), params, new TypeToken<VisitStartEndResult>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onFailure(-254, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse response = httpResult.data;
        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!response.isSuccess()) {
            // This is the same 1001 pass-through and -256 fallback as visitStart.
            if ("1001".equals(response.result)) {
                callback.onFailure(1001, response.desc);
            } else {
                callback.onFailure(-256, response.desc);
            }
            return;
        }
        VisitStartEndResult result = (VisitStartEndResult) response.getConvertedData();
        if (result == null) {
            callback.onFailure(1002, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(result);
    }
}
