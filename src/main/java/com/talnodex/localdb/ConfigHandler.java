/*
 * Copies configuration, taken from the logged-in user's stored data, into ConfigConstant's static
 * settings, or restores the defaults. loadConfig picks the source. applyConfigData skips the work
 * when the string equals the last one recorded; otherwise it resets the defaults and parses a JSON
 * array in which each element may carry a "value" object. Each known key in that object is copied
 * into ConfigConstant, and helper methods parse the nested location and photo settings. For each
 * such element, log-upload settings come from "hlogConfig" or are reloaded from the local config.
 */
package com.talnodex.localdb;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.dao.config.LocationConfig;
import com.talnodex.dao.config.PhotoConfig;
import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;
import com.talnodex.log2.LogConfigLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHandler {

    private Context context;

    public ConfigHandler(Context context) {
        this.context = context;
    }

    public void loadConfig() {
        // Being logged out and having no user info both end in the defaults.
        boolean isLoggedIn = ApiUrls.isLoggedIn();
        if (isLoggedIn) {
            UserInfo userInfo = UserInfo.getUserInfo();
            if (userInfo != null) {
                String config = userInfo.getConfData();
                applyConfigData(config);
            } else {
                resetDefaults(context);
            }
        } else {
            resetDefaults(context);
        }
    }

    /**
     * 从服务器返回应用setting
     */
    public void applyConfigData(String configData) {
        if (configData != null && !TextUtils.isEmpty(configData)) {

            Logs.debug("ConfigHandler", "configData:" + configData);

            boolean configDataChanaged = true;
            // The check is exact string equality, so the same settings with a different key order
            // or spacing count as changed and are applied again.
            if (ConfigConstant.getConfigData() != null && configData.equals(ConfigConstant.getConfigData())) {
                configDataChanaged = false;
            }

            if (configDataChanaged) {

                Logs.debug("ConfigHandler", "configDataChanaged");

                // 从服务器给的data配置中创建新的key与value
                ConfigConstant.setDefaultValues();
                // Because the defaults were just restored, any key missing from the new data ends
                // at its default instead of the value from the earlier config.
                applyConfigJson(configData);
            }

        } else {
            resetDefaults(context);
        }
    }

    /**
     * Restores the defaults and reloads the local log config, but records no config string, so the
     * next server data is always treated as changed.
     */
    public static void resetDefaults(Context context) {

        Logs.debug("ConfigHandler", "setDefaultConfig");

        ConfigConstant.setDefaultValues();

        // 上传日志的配置
        LogConfigLoader.loadConfig(context);
    }

    private void applyConfigJson( String conf) {

        JSONArray obj;
        // A JSONException stops the loop at the failing element; settings copied before it stay in
        // effect. If no element reached setConfigData, no string is recorded, and the same data is
        // parsed again on the next call.
        try {
            obj = new JSONArray(conf);
            if (obj.length() != 0) {
                for (int k = 0; k < obj.length(); k++) {
                    JSONObject node = obj.getJSONObject(k);
                    // Elements without a "value" object are skipped entirely, including the
                    // log-config step and the recording of the string.
                    if (!node.has("value")) {
                        continue;
                    }
                    node = node.getJSONObject("value");
                    // getInt throws when the value is neither a number nor a numeric string, and
                    // that aborts the rest of the array through the outer catch.
                    if (node.has("shakeInterval")) {
                        ConfigConstant.setShakeInterval(node.getInt("shakeInterval"));
                    }
                    if (node.has("offlineInterval")) {
                        ConfigConstant.setOfflineInterval(node.getInt("offlineInterval"));
                    }
                    if (node.has("spaceLimit")) {
                        ConfigConstant.setSpaceLimit(node.getInt("spaceLimit"));
                    }
                    if (node.has("planPeriod")) {
                        ConfigConstant.setPlanPeriod(node.getString("planPeriod"));
                    }
                    if (node.has("visitItem")) {
                        handleVisitItem(node.getString("visitItem"));
                    }
                    if (node.has("workSub")) {
                        handleWorkSub(node.getString("workSub"));
                    }
                    if (node.has("offlineDataTime")) {
                        applyOfflineDataTime(node.getInt("offlineDataTime"));
                    }
                    if (node.has("photoConfig")) {
                        parsePhotoConfig(node.getString("photoConfig"));
                    }
                    if (node.has("addLocation")) {
                        ConfigConstant.setAddLocation(parseLocationConfig(node.getString("addLocation")));
                    }
                    if (node.has("autoLocation")) {
                        ConfigConstant.setAutoLocation(parseLocationConfig(node.getString("autoLocation")));
                    }
                    if (node.has("visitLocation")) {
                        ConfigConstant.setVisitLocation(parseLocationConfig(node.getString("visitLocation")));
                    }
                    if (node.has("travelLocation")) {
                        ConfigConstant.setTravelLocation(parseLocationConfig(node.getString("travelLocation")));
                    }
                    if (node.has("attendLocation")) {
                        ConfigConstant.setAttendLocation(parseLocationConfig(node.getString("attendLocation")));
                    }
                    if (node.has("monitorInterval")) {
                        ConfigConstant.setMonitorInterval(node.getInt("monitorInterval"));
                    }
                    if (node.has("syncInterval")) {
                        ConfigConstant.setSyncInterval(node.getInt("syncInterval"));
                    }
                    if (node.has("reportSyncInterval")) {
                        ConfigConstant.setReportSyncInterval(node.getInt("reportSyncInterval"));
                    }
                    if (node.has("accompanyVist")) {
                        ConfigConstant.setAccompanyVist(node.getInt("accompanyVist"));
                    }
                    if (node.has("imHideRdStat")) {
                        // Only 1 turns the flag on; any other integer turns it off.
                        ConfigConstant.setHideRdState(node.getInt("imHideRdStat") == 1);
                    }
                    if (node.has("isAddWaterMark")) {
                        ConfigConstant.setWatermark(node.getInt("isAddWaterMark") == 1);
                    }

                    String logServerConfiguration = null;
                    if (node.has("hlogConfig")) {
                        logServerConfiguration = node.getString("hlogConfig");
                    }

                    // This runs once for each element that has a value object, so the log config
                    // is reloaded or applied as many times as there are such elements.
                    if (logServerConfiguration == null) {
                        // 服务器未给配置数据
                        LogConfigLoader.loadConfig(context); // 加载本地配置
                    } else {
                        //服务配置数据是否加载
                        boolean success = LogConfigLoader.applyConfig(logServerConfiguration, context);
                        // When the server log config is not accepted, the local one is loaded
                        // instead.
                        if (!success) {
                            LogConfigLoader.loadConfig(context);
                        }
                    }

                    // Recording the whole input string lets applyConfigData recognise the same
                    // data next time and skip it.
                    ConfigConstant.setConfigData(conf);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将某项功能的配置从字符串转换成LocationConfig对象
     *
     * @param configStr 获取的某项功能配置json字符串
     */
    private LocationConfig parseLocationConfig(String configStr) {
        // A key that is absent leaves the matching field at its LocationConfig default. A parse
        // error is printed, and the partly filled object is still returned, so the caller never
        // gets null.
        LocationConfig config = new LocationConfig();
        try {
            JSONObject obj = new JSONObject(configStr);
            if (obj.has("activate")) {
                // Here the string "0" turns the flag on and any other value turns it off;
                // gpsSwitch and netSwitch below follow the same mapping.
                if (obj.getString("activate").equals("0")) {
                    config.setActivate(true);
                } else {
                    config.setActivate(false);
                }
            }
            if (obj.has("beginTime")) {
                config.setBeginTime(obj.getString("beginTime"));
            }
            if (obj.has("locationTimeLong")) {
                config.setLocDuration(obj.getInt("locationTimeLong"));
            }
            if (obj.has("endTime")) {
                config.setEndTime(obj.getString("endTime"));
            }
            //GPS相关
            if (obj.has("gpsoffset")) {
                config.setGpsoffset(obj.getInt("gpsoffset"));
            }
            if (obj.has("gpsSwitch")) {
                if (obj.getString("gpsSwitch").equals("0")) {
                    config.setGpsSwitch(true);
                } else {
                    config.setGpsSwitch(false);
                }
            }
            if (obj.has("locInterval")) {
                config.setLocInterval(obj.getInt("locInterval"));
            }
            //网络定位相关
            if (obj.has("netoffset")) {
                config.setNetoffset(obj.getInt("netoffset"));
            }
            if (obj.has("netSwitch")) {
                if (obj.getString("netSwitch").equals("0")) {
                    config.setNetSwitch(true);
                } else {
                    config.setNetSwitch(false);
                }
            }

            if (obj.has("locPeriod")) {
                config.setLocPeriod(obj.getString("locPeriod"));
            }

            //定位失败重复次数
            if (obj.has("locationAgainTimes")) {
                config.setLocRepeat(obj.getInt("locationAgainTimes"));
            }

            //策略
            if (obj.has("strategy")) {
                config.setStrategy(obj.getInt("strategy"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    private void handleVisitItem(String s) {
    }

    private void handleWorkSub(String s) {
    }

    private void applyOfflineDataTime(int day) {
        // 将天数转换成秒
        int second = day * 24 * 60 * 60;
        // For example, 7 days gives 7 × 86400 = 604800 seconds.
        ConfigConstant.setOfflineDataTime(second);
    }

    private void parsePhotoConfig(String photoConfig) {
        // The list is always stored, even when it is empty. If an element fails to parse, the
        // items read before it are kept, and that partial list replaces the previous photo config.
        ArrayList<PhotoConfig> configList = new ArrayList<PhotoConfig>();
        try {
            JSONArray configArray = new JSONArray(photoConfig);
            PhotoConfig config;
            if (configArray.length() > 0) {
                for (int i = 0; i < configArray.length(); ++i) {
                    config = new PhotoConfig();
                    // Each element is re-parsed from its string form, so an element that is not a
                    // JSON object throws and ends the loop.
                    JSONObject itemConfig = new JSONObject(configArray.get(i)
                            .toString());
                    if (itemConfig.has("typeName")) {
                        config.setTypeName(itemConfig.getString("typeName"));
                    }
                    if (itemConfig.has("category")) {
                        config.setCategory(itemConfig.getString("category"));
                    }
                    configList.add(config);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConfigConstant.setPhotoConfig(configList);
    }
}
