/*
 * Posts a config request of a given type and hands the result to two consumers. For type 1 it
 * writes visit-recording and location-range values into the cached user settings. For a supplied
 * callback it pulls time columns, report factors, a statement text and a template flag from the
 * raw response. The optional sync task is marked finished first on every response path, and
 * fetchConfig is the sync entry point, using type 1 with no callback.
 */
package com.talnodex.visit.schedule3;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.sync.SyncTask;
import com.talnodex.visit.entity.VisitSettings;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含日程配置相关API，如获取时间设置等。
 */
public class ScheduleConfigApi {

    /**
     * 获取日程配置回调
     * */
    public interface ConfigCallback {
        void onConfigLoaded(JSONArray timeArray,
                            JSONArray factorsArray,
                            String planDesc, boolean showSwitchCheckBoxForWQ);
    }

    /**
     * 拉取日程相关配置，主要是记录时间设置，选址等。
     */
    public static void fetchConfig(SyncTask task) {
        requestConfig(1, task, null);
    }


    /**
     * 获取配置流程
     *
     * @param configType 配置类型，为1时同时更新本地拜访设置
     * @param task     请求结束后标记完成的同步任务，可为空
     * @param callback 配置回调，可为空
     */
    public static void requestConfig(final int configType, final SyncTask task, final ConfigCallback callback) {
        // 拉取到VisitSettings类型的数据源
        final UserSetting userSetting = CachedUserSetting.getInstance();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("type", configType);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getConfigDetailUrl(), params, new ApiResponseHandler<VisitSettings>() {
            @Override
            protected void onSuccess(ApiResponse<VisitSettings> response, String content) {
                handleResponse(response, content);
            }

            protected void handleResponse(ApiResponse<VisitSettings> response, String content) {
                // Marked finished before anything else, so a sync waiting on the task proceeds
                // even when the response reports failure or the callback data cannot be parsed.
                if (task != null) {
                    task.setFinished(true);
                }
                if (response.isSuccess()) {
                    VisitSettings visitSetting = response.getConvertedData();
                    if (configType == 1) {
                        int setRecordStartEndPosition = visitSetting.getRecordStartEndInfo();
                        int setRecordReportStartPosition = visitSetting.getRecordReportStartLoc();
                        int locationRange = visitSetting.getLocationRange();
                        // Stored as booleans: recordStartEndInfo 2 turns on position-time marking,
                        // reportStartLoc 1 turns on report-start position, and any other value
                        // turns them off. The range is kept as text, e.g. 500 becomes "500".
                        userSetting.setMarkVisitPositionTime(setRecordStartEndPosition == 2);
                        userSetting.setMarkVisitReportStartPosition(setRecordReportStartPosition == 1);
                        userSetting.setLocationPlaceRange(String.valueOf(locationRange));
                    }

                    if (callback != null) {
                        JSONArray factors = null;
                        String planDesc = null;
                        boolean showSwitchCheckBoxForWQ = false;
                        JSONArray timeArray = null;
                        try {
                            // The callback values are re-read from the raw content rather than
                            // from the converted VisitSettings. The time columns sit two levels
                            // deep at data.columns.columns, and a missing outer object yields a
                            // null time array.
                            JSONObject result = new JSONObject(content);
                            JSONObject jobData = result.getJSONObject("data");
                            JSONObject timeSetting = jobData.optJSONObject("columns");
                            timeArray = timeSetting == null ? null : timeSetting.optJSONArray("columns");
                            factors = jobData.optJSONArray("reportFactors");
                            planDesc = jobData.optString("statement");
                            if (visitSetting.getAllowOtherTemplate() == 1) {
                                showSwitchCheckBoxForWQ = true;
                            }
                            callback.onConfigLoaded(timeArray, factors, planDesc, showSwitchCheckBoxForWQ);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean netWorkError, String msg) {
                if (task != null) {
                    task.setFinished(true);
                }
                // 请求失败时回调空配置
                if (callback != null) {
                    callback.onConfigLoaded(null, null, null, false);
                }
            }

        });
    }
}
