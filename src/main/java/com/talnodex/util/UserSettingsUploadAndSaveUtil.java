/*
 * Applies per-category user settings received from the server to local preferences, caches and
 * managers, and builds the same categories back into SettingEntity objects for upload.
 * applyUserSettingsJson walks a JSON array of entries, each with a type code and a value, and
 * hands each value string to the apply method or preference setter for that code. Each build
 * method reads current local state into an entity carrying the same code its apply side reads.
 * Upload methods run builders off the caller's thread, on new threads or a shared cached pool, and
 * pass a list to uploadSettingEntities, which sends it in one request.
 */
package com.talnodex.util;

import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao.FriendSettingsManager;
import com.talnodex.entity.ServiceItem;
import com.talnodex.entity.SettingEntity;
import com.talnodex.entity.SettingGroup;
import com.talnodex.entity.SystemSettings;
import com.talnodex.entity.Wifi3gSetting;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.im.model.dao.IMCustomerSettings;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.FirstPageManager;
import com.talnodex.upload.UploadManager;
import com.talnodex.usercenter.notifysetting.NewMessageNotificationSetting;
import com.talnodex.util.database.AppPreferences;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.visit.di.ICrmReportGetAndSetUtil;
import com.talnodex.work.entity.WorkItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import static com.talnodex.ResourceHelper.string;

public class UserSettingsUploadAndSaveUtil {
    private static final String logTag = UserSettingsUploadAndSaveUtil.class.getSimpleName();
    /**
     * Set by injection from outside the class; it stays null until injection runs, and both code
     * 11 on apply and the CRM entry in a full upload are skipped while it is null.
     */
    @Inject
    public static ICrmReportGetAndSetUtil crmReportGetAndSetUtil;

    /**
     * 此方法用来通过服务器上解析的json对手机进行功能设置
     */
    public static void applyUserSettingsJson(String jsonStr) {
        // Parsing and the array cast sit outside the per-entry try, so text that is not a JSON
        // array throws straight to the caller and nothing is applied.
        JsonArray jsonArray = new JsonParser().parse(jsonStr)
                .getAsJsonArray();

        // 遍历数组中的对象
        for (JsonElement jsonElement : jsonArray) {
            // Also outside the try: an element that is not an object throws out of the loop, so
            // entries after it are not applied, though earlier ones already were.
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            String type;
            // Starts empty so the log line in the catch has a value even when reading the type
            // fails first.
            String valueStr = "";

            // 如果type或value为null，则直接去获取下一个json对象
            try {
                // A missing type key makes get return null, so getAsString throws a
                // NullPointerException that the catch below logs before moving on to the next
                // entry.
                type = jsonObject.get("type")
                        .getAsString();

                // toString rather than getAsString, so each handler receives JSON text: objects
                // and arrays stay as literals and a string value keeps its surrounding quotes.
                valueStr = jsonObject.get("value")
                        .toString();

                if (type == null || valueStr == null) {
                    continue;
                }

                // Codes are matched as exact strings, so a code that is not one of these falls
                // through every branch and is ignored without logging; codes 20 and 21 are stored
                // as raw JSON text with no parsing.
                if ("1".equals(type)) {
                    // 手机报表设置
                    applyReportFormSettings(valueStr);
                } else if ("2".equals(type)) {
                    // 消息通知的设定
                    applyMessageSettings(valueStr);
                } else if ("3".equals(type)) {
                    // 设置wifi和3g下的资源的下载设置
                    applyWifi3gSetting(valueStr);
                } else if ("4".equals(type)) {
                    // 设置日程安排
                    applyScheduleSettings(valueStr);
                } else if ("5".equals(type)) {
                    // 考勤提醒设置
                    applyAttendanceSettings(valueStr);
                } else if ("6".equals(type)) {
                    // 同事会话设置
                    applyFriendSettings(valueStr);
                } else if ("7".equals(type)) {
                    // 小秘书免打扰消息
                    applySecretaryNotDisturb(valueStr);
                } else if ("8".equals(type)) {
                    // 工作消息免打扰消息
                    applyWorkMessageNotDisturb(valueStr);
                } else if ("9".equals(type)) {
                    // 客户会话设置
                    applyCustomerSettings(valueStr);
                } else if ("10".equals(type)) {
                    //PC端登录时是否显示消息提醒
                    applyPcLoginNotification(valueStr);
                } else if ("20".equals(type)) {
                    // 下属日程过滤设置
                    PreferenceHelper.setSubagendaFilters(valueStr);
                } else if ("21".equals(type)) {
                    // 客户过滤设置
                    PreferenceHelper.setCustomerFilters(valueStr);
                } else if ("11".equals(type)) {
                    // Code 11 is dropped without logging when no implementation has been injected.
                    if (crmReportGetAndSetUtil != null) {
                        crmReportGetAndSetUtil.applyCrmReportSettings(valueStr);
                    }
                }
            } catch (RuntimeException e) {
                // Any RuntimeException from one entry, including failures inside the handlers, is
                // logged with that entry's value text, and the loop continues with the next entry.
                Logs.errorWithThrowable(logTag, string(R.string.peizhixinxijiexiyichang_) + valueStr, e);
            }
        }
    }


    /**
     * 该方法用来解析并且存储手机报表设置
     * <p>
     * 参数类型为服务器上对应节点的value
     */
    public static void applyReportFormSettings(String firstPageJson) {
        // Each group pairs a key with a ServiceItem list; the first pass finds the current and
        // auto-subscribed report lists so missing default reports can be added before anything is
        // saved.
        List<SettingGroup> groupList = JsonUtils.fromJsonList(firstPageJson, SettingGroup.class);
        // 自动订阅的报表
        List<ServiceItem> autoSubscribeList = null;
        // 已订阅的报表
        List<ServiceItem> reportList = null;
        for (SettingGroup group : groupList) {
            String groupKey = group.getKey();
            if ("reportFormInfo".equals(groupKey)) {
                reportList = group.getValue();
            } else if ("autoSubscribeReportFormInfo".equals(groupKey)) {
                autoSubscribeList = group.getValue();
            }
        }
        // Defaults are added only when the server sent both groups; if either is missing, every
        // list is saved exactly as received.
        if (reportList != null && autoSubscribeList != null) {
            // Each default code absent from the auto-subscribe list gets one new item inserted at
            // index 0 of both lists; with two missing codes A then B, the result starts B, A,
            // because each insert goes in front of the previous one.
            for (String code : FirstPageManager.DEFAULT_CODES) {
                boolean contain = false;
                // Presence is judged by formType only, so any existing entry with the same code
                // stops the insert whatever its other fields hold.
                for (int i = 0, size = autoSubscribeList.size(); i < size; i++) {
                    if (code.equals(autoSubscribeList.get(i).getFormType())) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    ServiceItem item = new ServiceItem();
                    item.setFormType(code);
                    reportList.add(0, item);
                    autoSubscribeList.add(0, item);
                }
            }
        }
        // Second pass: every group, including the two just extended, is converted to FirstPageItem
        // entries and saved under its key.
        for (SettingGroup group : groupList) {
            String groupKey = group.getKey();
            List<ServiceItem> list = group.getValue();
            List<FirstPageItem> reports = new ArrayList<FirstPageItem>();
            // A null or empty list still reaches the save below, so the save for that key runs
            // with an empty list.
            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ServiceItem service = list.get(i);
                    String formType = service.getFormType();
                    String levelCode = service.getLevelCode();

                    FirstPageItem item = new FirstPageItem();
                    // Order is the 1-based position in the server list, set before any skip, so
                    // skipped types leave gaps: for formTypes 1, 2, 3 the saved items get orders 2
                    // and 3.
                    item.setOrder(i + 1);
                    // 类型1和5不加入列表，未识别的类型不设置类型直接加入
                    if ("1".equals(formType)) {
                        continue;
                    } else if ("2".equals(formType)) {
                        item.setType("2");
                    } else if ("3".equals(formType)) {
                        item.setType("3");
                        // Types 3 and 4 keep the server's levelCode as the subtype;
                        // buildReportFormInfo sends getDisplaySubType back in that slot on upload.
                        item.setSubType(levelCode);
                    } else if ("4".equals(formType)) {
                        item.setType("4");
                        item.setSubType(levelCode);
                    } else if ("5".equals(formType)) {
                        continue;
                    } else if ("6".equals(formType)) {
                        item.setType("6");
                    } else if ("7".equals(formType)) {
                        item.setType("7");
                    } else if ("8".equals(formType)) {
                        item.setType("8");
                    } else if ("9".equals(formType)) {
                        item.setType("9");
                    } else if ("10".equals(formType)) {
                        item.setType("10");
                    } else if ("11".equals(formType)) {
                        item.setType("11");
                    } else if ("12".equals(formType)) {
                        item.setType("12");
                    } else if ("13".equals(formType)) {
                        item.setType("13");
                    } else if ("15".equals(formType)) {
                        item.setType("15");
                    } else if ("16".equals(formType)) {
                        item.setType("16");
                    } else if ("18".equals(formType)) {
                        item.setType("18");
                    } else if ("21".equals(formType)) {
                        item.setType("21");
                    } else if ("22".equals(formType)) {
                        item.setType("22");
                    } else if ("17".equals(formType)) {
                        item.setType("17");
                    } else if ("19".equals(formType)) {
                        item.setType("19");
                    } else if ("20".equals(formType)) {
                        item.setType("20");
                    } else if ("24".equals(formType)) {
                        item.setType("24");
                    } else if ("25".equals(formType)) {
                        item.setType("25");
                    } else if ("26".equals(formType)) {
                        item.setType("26");
                    } else if ("23".equals(formType)) {
                        item.setType("23");
                    } else if ("27".equals(formType)) {
                        item.setType("27");
                    } else if ("14".equals(formType)) {  //插件
                        item.setType("14");
                        // Plugins also carry the service id and name, which are what
                        // buildReportFormInfo reads for type 14 on upload.
                        item.setServiceId(service.getServiceId());
                        item.setServiceName(service.getServiceName());
                    }
                    reports.add(item);
                }
            }
            // The group key picks the store; a group with any other key is converted but never
            // saved.
            if ("reportFormInfo".equals(groupKey)) {
                FirstPageManager.saveItemsSynced(reports, false, false);
            } else if ("reportPluginInfo".equals(groupKey)) {
                FirstPageManager.saveExtraItems(reports);
            } else if ("unloadReportFormInfo".equals(groupKey)) {
                // 手机报表模块的卸载部分
                FirstPageManager.saveItems(reports);
            } else if ("autoSubscribeReportFormInfo".equals(groupKey)) {
                // 手机报表自动订阅的报表
                FirstPageManager.saveAndPruneExtras(reports);
            }
        }
    }

    private static void applyMessageSettings(String valueStr) {
        // Copies the six notification fields onto the shared cached setting;
        // buildMessageSettingsEntity reads the same six fields back when uploading.
        NewMessageNotificationSetting sSetting = JsonUtils.fromJson(valueStr, NewMessageNotificationSetting.class);
        UserSetting setting = CachedUserSetting.getInstance();
        setting.setNotDisturb(sSetting.getNotDisturb());
        setting.setNotWorkDisturb(sSetting.getNotWorkDisturb());
        setting.setReceiveNewMessageNotification(sSetting.getReceiveNewMessageNotification());
        setting.setTime(sSetting.getTime());
        setting.setVibrate(sSetting.getVibrate());
        setting.setVoice(sSetting.getVoice());
    }

    private static void applyWifi3gSetting(String valueStr) {
        Wifi3gSetting setting = JsonUtils.fromJson(valueStr, Wifi3gSetting.class);
        // Server mode "0" is stored as "2" and every other mode, including a missing one, as "1";
        // buildWifiEntity reverses this, treating an unset preference as "2" and so as mode "0".
        if ("0".equals(setting.getMode()))
            AppPreferences.getInstance(null).putString("download_wift_3g_setting", "2");
        else
            AppPreferences.getInstance(null).putString("download_wift_3g_setting", "1");
    }

    private static void applyScheduleSettings(String valueStr) {
        // One try wraps the whole body: a failure at any step is printed and the steps after it
        // are skipped, while values already written stay written.
        try {
            SystemSettings values = JsonUtils.fromJson(valueStr, SystemSettings.class);

            // 是否显示已取消的日程
            if ("0".equals(values.getIsShowCancelSchedule())) {
                // The server's "0" means show, stored as true, and any other value, including
                // null, stores false; the same rule holds for the two flags below, and
                // buildScheduleEntity sends true back as "0" and false as "-1".
                AppPreferences.getInstance(null).putBoolean("SHOW_CANCEL_WORK", true);
            } else {
                AppPreferences.getInstance(null).putBoolean("SHOW_CANCEL_WORK", false);
            }
            // 是否显示已完成的日程
            if ("0".equals(values.getIsShowCompleteSchedule())) {
                AppPreferences.getInstance(null).putBoolean("SHOW_COMPLETE_WORK", true);
            } else {
                AppPreferences.getInstance(null).putBoolean("SHOW_COMPLETE_WORK", false);
            }
            // 拍照是否保存位置
            if ("0".equals(values.getIsSavePhotograph())) {
                AppPreferences.getInstance(null).putBoolean("PHOTO_LOCATION", true);
            } else {
                AppPreferences.getInstance(null).putBoolean("PHOTO_LOCATION", false);
            }

            // Defaults to 7, which is kept when the value is missing or not a number, since
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text.
            int weekStart = 7;
            try {
                weekStart = Integer.parseInt(values.getWeekStart());
            } catch (Exception e) {
                Logs.errorWithThrowable(logTag, "", e);
            } finally {
                // In finally so the week start is written on both paths; a bad value still
                // overwrites any earlier stored one with 7.
                PreferenceHelper.getSessionPrefs().edit().putInt("WEEK_START", weekStart).apply();
            }

            String photoQuality = values.getPhotoQuality();
            // The server scale runs opposite to the local rank: "3" gives rank 1, "2" rank 2, "1"
            // rank 3, and anything else rank 2; buildScheduleEntity maps ranks back the same way.
            int rank = 2;
            if ("3".equals(photoQuality)) {
                rank = 1;
            } else if ("2".equals(photoQuality)) {
                rank = 2;
            } else if ("1".equals(photoQuality)) {
                rank = 3;
            }
            UserInfo.getUserInfo().setPicSaveRank(rank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyAttendanceSettings(String valueStr) {
        try {
            // Gson returns null for the JSON text null, which skips every write below; a parse
            // error is caught and printed.
            AutoChockIng settings = new Gson().fromJson(valueStr, AutoChockIng.class);
            if (settings != null) {
                // The raw JSON text is stored unchanged and buildTypeFiveEntity uploads that same
                // text back, so fields not read here still round-trip.
                PreferenceHelper.setAttendanceAutoRecord(valueStr);
                AppPreferences appPreferences =
                        AppPreferences.getInstance(SOSApplication.getAppContext());
                //设置是否提醒
                appPreferences.putBoolean("need_to_remind_attandence_boolean", "1".equals(settings.getAlarm_state()));

                // Both reminder times are stored as the strings the server sent, without parsing
                // here.
                appPreferences.putString("attendance_goto_work_time", settings.getAlarm_before());

                appPreferences.putString("attendance_gooff_work_time", settings.getAlarm_after());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyFriendSettings(String valueStr) {
        try {
            // Each element names a colleague by uid and holds an info object whose flags are "1"
            // for on and anything else for off.
            JsonArray2 arr = new JsonArray2(valueStr);
            EmployeeManager.getInstance();
            int count = arr.length();
            for (int i = 0; i < count; i++) {
                JsonObject2 o = arr.getJsonObject(i);
                String loginId = o.getString("uid");
                JsonObject2 info = o.getJsonObject("info");
                FriendSettings s = new FriendSettings();
                s.setLoginId(loginId);
                s.setIs_top("1".equals(info.getString("isTop")));
                // topTime is set only when present, so a missing key leaves whatever value a new
                // FriendSettings holds instead of a parsed number.
                if (info.hasKey("topTime")) {
                    s.setTop_updateon(FormatUtils.parseLongSafe(info.getString("topTime")));
                }
                s.setIs_no_disturb("1".equals(info.getString("notDisturb")));
                // Each colleague is saved as soon as it is parsed, so a JsonException at a later
                // element leaves the earlier ones saved.
                new FriendSettingsManager().saveFriendSettings(s);
            }
            // The application's cached map is set to null only after at least one save; an empty
            // array leaves it untouched, and so does an exception, which jumps past this step.
            if (arr.length() > 0) {
                // 重置了mFriendSettingsMap
                SOSApplication.getInstance().setmFriendSettingsMap(null);
            }
        } catch (JsonException ignore) {
        }
    }

    private static void applySecretaryNotDisturb(String valueStr) {
        try {
            JsonObject2 jsonObject2 = new JsonObject2(valueStr);
            // Stores the flag that buildWorkNotDisturbEntity reads back and uploads under code 7;
            // a parse error leaves the preference unchanged.
            PreferenceHelper.setImSecBlockMsg("1".equals(jsonObject2.getString("notDisturb")));
        } catch (JsonException e) {
            Logs.errorWithThrowable(logTag, string(R.string.jiexixiaomishushezhiyichang_) + valueStr, e);
        }
    }

    private static void applyWorkMessageNotDisturb(String valueStr) {
        try {
            JsonObject2 jsonObject2 = new JsonObject2(valueStr);
            // Stores the flag that buildSecretaryNotDisturbEntity reads back and uploads under
            // code 8.
            PreferenceHelper.setImWorkMsgBlocked("1".equals(jsonObject2.getString("notDisturb")));
        } catch (JsonException e) {
            Logs.errorWithThrowable(logTag, string(R.string.jiexigongzuoxiaoxishezhiyichang) + valueStr, e);
        }
    }

    private static void applyCustomerSettings(String valueStr) {
        try {
            // Same per-element layout as the colleague settings but keyed by clientCode, with an
            // extra displayName flag; elements are applied one by one, so a JsonException partway
            // keeps the earlier ones applied and logs the whole value.
            JsonArray2 arr = new JsonArray2(valueStr);
            for (int i = 0, count = arr.length(); i < count; i++) {
                JsonObject2 o = arr.getJsonObject(i);
                String clientCode = o.getString("clientCode");
                JsonObject2 info = o.getJsonObject("info");
                IMCustomerSettings.switchIsTop(clientCode, "1".equals(info.getString("isTop")), false);
                IMCustomerSettings.switchIsBlockMsg(clientCode, "1".equals(info.getString("notDisturb")));
                IMCustomerSettings.switchIsShowMemberName(clientCode, "1".equals(info.getString("displayName")));
                // topTime is optional and parsed with parseLongSafe, matching the decimal string
                // form buildCustomerSettingsEntity writes.
                if (info.hasKey("topTime")) {
                    IMCustomerSettings.setTopUpdateon(clientCode, FormatUtils.parseLongSafe(info.getString("topTime")));
                }
            }
        } catch (JsonException e) {
            Logs.errorWithThrowable(logTag, string(R.string.jiexikehuhuihuashezhiyichang) + valueStr, e);
        }
    }

    private static void applyPcLoginNotification(String valueStr) {
        // Stays null when parsing fails, which skips every change below.
        JsonObject2 obj = null;
        try {
            obj = new JsonObject2(valueStr);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        if (obj != null) {
            String notificationEnableOnPcClientLogin = "";
            try {
                notificationEnableOnPcClientLogin = obj.getString("notificationEnableOnPcClientLogin");
            } catch (JsonException e) {
                e.printStackTrace();
            }
            // Only "1" and "0" change the flag; a missing key, an empty string or any other value,
            // such as "true", leaves the current setting as it is.
            if (!TextUtils.isEmpty(notificationEnableOnPcClientLogin)) {
                UserInfo userInfo = UserInfo.getUserInfo();
                if ("1".equals(notificationEnableOnPcClientLogin)) {
                    userInfo.setNotificationEnableOnPcClientLogin(true);
                } else if ("0".equals(notificationEnableOnPcClientLogin))
                    userInfo.setNotificationEnableOnPcClientLogin(false);
            }
        }

    }

    /**
     * 此方法用来将需要上传的每类设置打包并且上传到服务器
     */
    protected static void uploadSettingEntities(List<SettingEntity> settings) {
        // The whole list goes out as one JSON array in the clientData parameter of a single
        // request, handed to UploadManager.uploadAsync under the user_setting name; every caller
        // in this class reaches it from a background thread.
        String url = ApiUrls.getSetClientManagerUrl();
        RequestParams params =
                RequestBuilder
                        .create()
                        .put("clientData", JsonUtils.toJson(settings))
                        .buildParams();
        UploadManager uploadManager = new UploadManager(SOSApplication.getAppContext());
        uploadManager.uploadAsync(url, "user_setting", params);
    }

    public static void uploadAppSettings() {
        // Runs on the shared cached executor instead of a dedicated new thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Lowers the worker's priority so building and uploading compete less with
                // foreground work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Null for users who are neither admin nor owner, and then nothing is uploaded.
                SettingEntity appEntity = buildAppSettingEntity();
                if (appEntity != null) {
                    List<SettingEntity> data = new ArrayList<>();
                    data.add(appEntity);
                    uploadSettingEntities(data);
                }
            }
        });
    }

    private static SettingEntity buildAppSettingEntity() {
        SettingEntity senBean = null;
        // Non-admins get their local filter cleared as a side effect and no entity, so every call,
        // including the one in uploadAllSettings, wipes it for them.
        if (!ApiUrls.isAdminOrOwner()) {
            PreferenceHelper.setSubagendaFilters("");
        } else {
            senBean = new SettingEntity();
            // Code 20 carries the stored filter text back unchanged, the same text
            // applyUserSettingsJson writes for code 20.
            senBean.setType("20");
            senBean.setValue(PreferenceHelper.getSubagendaFilters());
        }
        return senBean;
    }

    public static void uploadAlternateSettings() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                SettingEntity entity = buildAlternateSettingEntity();
                if (entity != null) {
                    List<SettingEntity> data = new ArrayList<>();
                    data.add(entity);
                    uploadSettingEntities(data);
                }
            }
        });
    }

    private static SettingEntity buildAlternateSettingEntity() {
        SettingEntity senBean = null;
        // Same rule as buildAppSettingEntity, applied to the customer filter under code 21.
        if (!ApiUrls.isAdminOrOwner()) {
            PreferenceHelper.setCustomerFilters("");
        } else {
            senBean = new SettingEntity();
            senBean.setType("21");
            senBean.setValue(PreferenceHelper.getCustomerFilters());
        }
        return senBean;
    }

    /**
     * 此方法会将所有设置信息打包进行上传
     */
    public static void uploadAllSettings() {

        // Uses a new thread rather than the cached pool; each call builds a fresh snapshot of
        // every category and sends it as one request.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Codes 1 to 10 are always added in this order, followed by CRM code 11 when
                // injected, then codes 20 and 21 only for admins or owners.
                List<SettingEntity> entities = new ArrayList<SettingEntity>();

                // 添加报表设置
                entities.add(buildReportFormEntity());

                // 添加消息通知设置
                entities.add(buildMessageSettingsEntity());

                // 添加wifi和3g环境下资源下载的设置
                entities.add(buildWifiEntity());

                // 日程安排的设置
                entities.add(buildScheduleEntity());

                // 考勤的设置
                entities.add(buildTypeFiveEntity());

                // 同事会话设置
                entities.add(buildFriendSettingsEntity());

                // 小秘书消息免打扰
                entities.add(buildWorkNotDisturbEntity());

                // 工作消息免打扰
                entities.add(buildSecretaryNotDisturbEntity());

                // 客户设置
                entities.add(buildCustomerSettingsEntity());

                //PC端登录是否提示消息
                entities.add(buildPcLoginEntity());


                if (crmReportGetAndSetUtil != null) {
                    entities.add(crmReportGetAndSetUtil.buildCrmReportEntity());
                }

                // Called here too, so a full upload by a non-admin also clears both local filters.
                SettingEntity appEntity = buildAppSettingEntity();
                if (appEntity != null) {
                    entities.add(appEntity);
                }
                SettingEntity entity = buildAlternateSettingEntity();
                if (entity != null) {
                    entities.add(entity);
                }

                uploadSettingEntities(entities);
            }
        })
                .start();
    }

    private static SettingEntity buildFriendSettingsEntity() {
        // Produces the layout applyFriendSettings reads: uid plus an info object with "1"/"0"
        // flags and topTime as a decimal string, so a pinned, unmuted colleague gives isTop "1"
        // and notDisturb "0".
        JsonArray2 arr = new JsonArray2();
        Map<String, FriendSettings> map = SOSApplication.getInstance().getFriendSettingsMap();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String loginId = it.next();
            FriendSettings s = map.get(loginId);
            JsonObject2 sub = new JsonObject2();
            JsonObject2 info = new JsonObject2();
            try {
                info.put("isTop", s.is_top() ? "1" : "0");
                info.put("notDisturb", s.is_no_disturb() ? "1" : "0");
                info.put("topTime", String.valueOf(s.getTop_updateon()));
                sub.put("uid", loginId);
                sub.put("info", info);
                arr.add(sub);
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return new SettingEntity("6", arr.toString());
    }

    private static SettingEntity buildCustomerSettingsEntity() {
        // Mirrors the layout applyCustomerSettings reads, including displayName, with each flag
        // written as "1" or "0".
        JsonArray2 arr = new JsonArray2();
        Map<String, IMCustomerSettings> map = IMCustomerSettings.getSettingsMap();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String clientCode = it.next();
            if (clientCode.startsWith("rcm")) {
                // 跳过以rcm开头的会话
                continue;
            }
            IMCustomerSettings s = map.get(clientCode);
            JsonObject2 sub = new JsonObject2();
            JsonObject2 info = new JsonObject2();
            try {
                info.put("isTop", s.isTop() ? "1" : "0");
                info.put("notDisturb", s.isBlockMsg() ? "1" : "0");
                info.put("displayName", s.isShowMemberName() ? "1" : "0");
                info.put("topTime", String.valueOf(s.getTimeUpdateon()));
                sub.put("clientCode", clientCode);
                sub.put("info", info);
                arr.add(sub);
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return new SettingEntity("9", arr.toString());
    }

    public static void uploadFriendSettings() {
        // The entity is built on the calling thread while the argument is evaluated; only the
        // upload runs on a new thread, and the same holds for the one-line upload methods below.
        uploadSettingEntity(buildFriendSettingsEntity());
    }

    public static void uploadCustomerSettings() {
        uploadSettingEntity(buildCustomerSettingsEntity());
    }

    private static SettingEntity buildWorkNotDisturbEntity() {
        // Reads the flag applySecretaryNotDisturb sets and uploads it under code 7, the code that
        // routes back to that method on apply.
        JsonObject2 json = new JsonObject2();
        try {
            json.put("notDisturb", PreferenceHelper.isImSecBlockMsg() ? "1" : "0");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        // If put fails, the entity is still returned, holding whatever the object contains.
        String value = json.toString();
        return new SettingEntity("7", value);
    }

    public static void uploadWorkNotDisturb() {
        uploadSettingEntity(buildWorkNotDisturbEntity());
    }

    public static void uploadSecretaryNotDisturb() {
        uploadSettingEntity(buildSecretaryNotDisturbEntity());
    }

    public static void uploadPcLoginSetting() {
        uploadSettingEntity(buildPcLoginEntity());
    }

    private static void uploadSettingEntity(final SettingEntity setting) {
        // A null entity returns before any thread is started.
        if (setting == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                List<SettingEntity> entities = new ArrayList<>();
                entities.add(setting);
                uploadSettingEntities(entities);
            }
        }).start();
    }

    private static SettingEntity buildSecretaryNotDisturbEntity() {
        // Reads the flag applyWorkMessageNotDisturb sets and uploads it under code 8, the code
        // that routes back to that method on apply.
        JsonObject2 json = new JsonObject2();
        try {
            json.put("notDisturb", PreferenceHelper.isImWorkMsgBlocked() ? "1" : "0");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        String value = json.toString();
        return new SettingEntity("8", value);
    }

    private static SettingEntity buildPcLoginEntity() {
        JsonObject2 json = new JsonObject2();
        try {
            // Sends "1" or "0", the only two values applyPcLoginNotification acts on.
            json.put("notificationEnableOnPcClientLogin", UserInfo.getUserInfo().isNotificationEnableOnPcClientLogin() ? "1" : "0");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        String value = json.toString();
        return new SettingEntity("10", value);
    }


    /**
     * 此方法用来立即上传考勤设置的数据
     */
    public static void uploadTypeFiveSetting() {
        // Builds the entity on the new thread, unlike the one-line upload methods above, which
        // build on the caller's thread before calling uploadSettingEntity.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                List<SettingEntity> data = new ArrayList<SettingEntity>();
                SettingEntity senBean = buildTypeFiveEntity();
                data.add(senBean);

                uploadSettingEntities(data);
            }
        });
        thread.start();
    }

    /**
     * 此方法用来获得考勤设置的数据
     */
    private static SettingEntity buildTypeFiveEntity() {
        // The raw attendance JSON stored by applyAttendanceSettings, sent back under code 5
        // without being rebuilt.
        String entity = PreferenceHelper.getAttendanceAutoRecord();
        SettingEntity senBean = new SettingEntity();
        senBean.setType("5");
        senBean.setValue(entity);

        return senBean;
    }

    /**
     * 此方法用来立即上传手机报表设置的数据
     */
    public static void uploadReportFormEntity() {
        // Same single-entity pattern for the code 1 report layout; reading the FirstPageManager
        // lists happens on the new thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                List<SettingEntity> data = new ArrayList<SettingEntity>();
                SettingEntity senBean = buildReportFormEntity();
                data.add(senBean);

                uploadSettingEntities(data);
            }
        });
        thread.start();
    }

    /**
     * 此方法用来立即上传消息通知设置的数据
     */
    public static void uploadMessageSettingsEntity() {
        // Code 2 snapshot of the cached notification fields, built and sent on a new thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                List<SettingEntity> data = new ArrayList<SettingEntity>();
                SettingEntity senBean = buildMessageSettingsEntity();
                data.add(senBean);

                uploadSettingEntities(data);
            }
        });
        thread.start();
    }

    /**
     * 此方法用来立即上传wifi的数据
     */
    public static void uploadWifiSettingEntity() {
        // Code 3 download mode, built and sent on a new thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                List<SettingEntity> data = new ArrayList<SettingEntity>();
                SettingEntity senBean = buildWifiEntity();
                data.add(senBean);

                uploadSettingEntities(data);
            }
        });
        thread.start();
    }

    /**
     * 此方法用来立即上传日程安排的数据
     */
    public static void uploadScheduleEntity() {
        // Code 4 schedule snapshot, built and sent on a new thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                List<SettingEntity> data = new ArrayList<SettingEntity>();
                SettingEntity senBean = buildScheduleEntity();
                data.add(senBean);

                uploadSettingEntities(data);
            }
        });
        thread.start();
    }

    /**
     * 此方法用来获得手机报表设置的信息的json格式
     */
    private static SettingEntity buildReportFormEntity() {
        // Four keyed groups, each loaded from a different FirstPageManager list, are serialized as
        // one JSON array in the shape applyReportFormSettings parses.
        List<SettingGroup> groupList = new ArrayList<SettingGroup>();
        SettingGroup reportFormInfo = buildReportFormInfo("reportFormInfo", FirstPageManager.loadItems());
        SettingGroup unloadReportFormInfo = buildReportFormInfo("unloadReportFormInfo", FirstPageManager.loadTertiaryItems());
        SettingGroup reportPluginInfo = buildReportFormInfo("reportPluginInfo", FirstPageManager.loadFixedItems());
        SettingGroup autoSubscribeReportFormInfo = buildReportFormInfo("autoSubscribeReportFormInfo", FirstPageManager.loadSecondaryItems());
        groupList.add(reportFormInfo);
        groupList.add(unloadReportFormInfo);
        groupList.add(reportPluginInfo);
        groupList.add(autoSubscribeReportFormInfo);
        String value = JsonUtils.toJson(groupList);
        SettingEntity entity = new SettingEntity();
        entity.setType("1");
        entity.setValue(value);
        return entity;
    }

    /**
     * Converts local items back to ServiceItems under the given key and keeps only the listed
     * types; types 1 and 5, unknown types and items with no type are dropped. Items of types 2,
     * none and 14 with service id S give two entries: formType 2, and formType S marked as a
     * plugin.
     */
    private static SettingGroup buildReportFormInfo(String key, List<FirstPageItem> formItems) {
        SettingGroup group = new SettingGroup();
        List<ServiceItem> serviceItems = new ArrayList<ServiceItem>();
        Iterator<FirstPageItem> itor = formItems.iterator();
        while (itor.hasNext()) {
            FirstPageItem firstPageItem = itor.next();
            ServiceItem service = new ServiceItem();
            String type = firstPageItem.getType();
            if ("2".equals(type)) {
                service.setFormType("2");
            } else if ("3".equals(type)) {
                service.setFormType("3");
                // For types 3 and 4 the display subtype fills levelCode, the field
                // applyReportFormSettings reads back into the subtype.
                service.setLevelCode(firstPageItem.getDisplaySubType());
            } else if ("4".equals(type)) {
                service.setFormType("4");
                service.setLevelCode(firstPageItem.getDisplaySubType());
            } else if ("6".equals(type)) {
                service.setFormType("6");
            } else if ("7".equals(type)) {
                service.setFormType("7");
            } else if ("8".equals(type)) {
                service.setFormType("8");
            } else if ("9".equals(type)) {
                service.setFormType("9");
            } else if ("10".equals(type)) {
                service.setFormType("10");
            } else if ("11".equals(type)) {
                service.setFormType("11");
            } else if ("14".equals(type)) {
                // 插件以服务id作为表单类型
                service.setFormType(firstPageItem.getServiceId());
                service.setFunDiv(WorkItem.TYPE_PLUGIN);
                service.setServiceId(firstPageItem.getServiceId());
                service.setServiceName(firstPageItem.getServiceName());
            } else if ("12".equals(type)) {
                service.setFormType("12");
            } else if ("13".equals(type)) {
                service.setFormType("13");
            } else if ("15".equals(type)) {
                service.setFormType("15");
            } else if ("16".equals(type)) {
                service.setFormType("16");
            } else if ("18".equals(type)) {
                service.setFormType("18");
            } else if ("21".equals(type)) {
                service.setFormType("21");
            } else if ("22".equals(type)) {
                service.setFormType("22");
            } else if ("17".equals(type)) {
                service.setFormType("17");
            } else if ("19".equals(type)) {
                service.setFormType("19");
            } else if ("20".equals(type)) {
                service.setFormType("20");
            } else if ("24".equals(type)) {
                service.setFormType("24");
            } else if ("25".equals(type)) {
                service.setFormType("25");
            } else if ("26".equals(type)) {
                service.setFormType("26");
            } else if ("23".equals(type)) {
                service.setFormType("23");
            } else if ("27".equals(type)) {
                service.setFormType("27");
            } else {
                continue;
            }
            serviceItems.add(service);
        }
        // The group is returned even when every item was dropped, so an upload always includes all
        // four keys.
        group.setKey(key);
        group.setValue(serviceItems);
        return group;
    }

    /**
     * 此方法用来获得消息通知设置的数据的json格式
     */
    private static SettingEntity buildMessageSettingsEntity() {

        // Copies the same six fields applyMessageSettings writes, from the shared cached setting
        // into a fresh object for serialization.
        NewMessageNotificationSetting setting = new NewMessageNotificationSetting();
        UserSetting cachedSetting = CachedUserSetting.getInstance();

        setting.setReceiveNewMessageNotification(cachedSetting.getReceiveNewMessageNotification());
        setting.setNotDisturb(cachedSetting.getNotDisturb());
        setting.setNotWorkDisturb(cachedSetting.getNotWorkDisturb());
        setting.setTime(cachedSetting.getTime());
        setting.setVibrate(cachedSetting.getVibrate());
        setting.setVoice(cachedSetting.getVoice());

        String value = JsonUtils.toJson(setting);
        SettingEntity entity = new SettingEntity();
        entity.setType("2");
        entity.setValue(value);
        return entity;
    }

    /**
     * 此方法用来获得日程安排信息的json格式
     */
    private static SettingEntity buildScheduleEntity() {
        SystemSettings values = new SystemSettings();
        // SHOW_CANCEL_WORK is read with getBoolean while the next two flags default to true, so
        // when unset, completed schedules and photo location go out as "0", meaning show or save.
        if (AppPreferences.getInstance(null).getBoolean("SHOW_CANCEL_WORK")) {
            values.setIsShowCancelSchedule("0");
        } else {
            values.setIsShowCancelSchedule("-1");
        }

        if (AppPreferences.getInstance(null).getBooleanOrDefault("SHOW_COMPLETE_WORK", true)) {
            values.setIsShowCompleteSchedule("0");
        } else {
            values.setIsShowCompleteSchedule("-1");
        }

        if (AppPreferences.getInstance(null).getBooleanOrDefault("PHOTO_LOCATION", true)) {
            values.setIsSavePhotograph("0");
        } else {
            values.setIsSavePhotograph("-1");
        }
        // 6 is used only if reading the preference throws; an absent WEEK_START gives 7, the same
        // default applyScheduleSettings falls back to.
        int weekStart = 6;
        try {
            weekStart = PreferenceHelper.getSessionPrefs().getInt("WEEK_START", 7);
        } catch (Exception e) {
        }
        values.setWeekStart(weekStart + "");
        int rank = UserInfo.getUserInfo().getPicSaveRank();
        // Inverse of the apply mapping: rank 1 sends "3", rank 3 sends "1", and rank 2 or any
        // other rank sends "2".
        switch (rank) {
            case 1:
                values.setPhotoQuality("3");
                break;
            case 2:
                values.setPhotoQuality("2");
                break;
            case 3:
                values.setPhotoQuality("1");
                break;
            default:
                values.setPhotoQuality("2");
        }
        String value = JsonUtils.toJson(values);
        SettingEntity entity = new SettingEntity();
        entity.setType("4");
        entity.setValue(value);
        return entity;
    }

    /**
     * 此方法用来获得wifi、3g情况下，资源下载设置的json数据
     */
    private static SettingEntity buildWifiEntity() {
        Wifi3gSetting setting = new Wifi3gSetting();
        // When nothing is stored the preference counts as "2" and mode "0" is uploaded; any other
        // stored value uploads mode "1".
        if ("2".equals(AppPreferences.getInstance(null).getStringOrDefault("download_wift_3g_setting", "2"))) {
            setting.setMode("0");
        } else {
            setting.setMode("1");
        }
        String value = JsonUtils.toJson(setting);
        SettingEntity entity = new SettingEntity();
        entity.setType("3");
        entity.setValue(value);
        return entity;
    }

}
