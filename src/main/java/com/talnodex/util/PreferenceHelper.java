/*
 * Puts three kinds of SharedPreferences files behind static getters and setters: the app-wide
 * default file, a per-account session file named after the current user key plus "_session", and a
 * per-account webview file named with "_webview". Every session accessor goes through
 * getSessionPrefs, which reopens the file whenever the current user key differs from the one it
 * was opened for, so values follow account switches without callers passing the account. Lists and
 * config objects are stored as JSON strings through Gson and parsed back on read, mostly with "[]"
 * or "" as the default for a missing entry. On logout, clearSessionData drops the cached session
 * file and resets other account-bound components.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.AttendOpenStatus;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.data.storage.UserInfoParser;
import com.talnodex.common.config.ServerConfig.DuangConfig;
import com.talnodex.entity.SearchTypeItem;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.location.attendance.model.AttendanceSettings;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 对appPreferences 和SessionPrefernce进行统一管理。
 * 1、AppPreferences使用可参考，{@link PreferenceManager}
 * 2、SessionPrefernce：
 *    只能用于保存登录人的一些私有信息，并且在账号切换时只有新登录人的session才有值。
 * 3、webviewPrefs 按账号保存webview相关的数据
 *
 */
public class PreferenceHelper {

    /**
     * Opened lazily by getDefaultPrefs from the application context and then kept;
     * clearSessionData does not touch it.
     */
    private static SharedPreferences defaultPrefs;
    /**
     * Belongs to sessionAccountCode; clearSessionData sets it to null so that the next
     * getSessionPrefs call reopens the file.
     */
    private static SharedPreferences sessionPrefs;
    /**
     * Compared with ApiUrls.getCurrentUserKey() on every getSessionPrefs call, and a mismatch
     * reopens the file.
     */
    private static String sessionAccountCode;// 当前sessionPrefs对应的账号
    /**
     * Session key under which setDuangConfig stores the JSON that getDuangConfigLimit parses.
     */
    private static String duangConfigKey = "key_duang_config";
    /**
     * Session key for the JSON list of recent menu codes, which addRecentMenuCodes writes and
     * getRecentMenuCodes reads.
     */
    private static String scheduleFilterHistoryKey = "ScheduleCalendarPanelFilterHistory";
    private static String scheduleSearchHistoryKey = "ScheduleListSearchHistoryKey";
    /**
     * Base of the per-prefix keys used by saveRecentMenuItems and getRecentMenuItems, joined to
     * the prefix with an underscore.
     */
    private static String commonRecentEmpHistoryKey = "CommonRecentEmpHistory";

    /**
     * No method in this class reads these public key names. They are strings that callers can hand
     * to key-taking accessors such as setLongValue and getLongValue.
     */
    public static String planSubLastTimeKey = "schedule_plansub_lasttime";
    public static String planSelfLastTimeKey = "schedule_planself_lasttime";
    public static String execSubLastTimeKey = "schedule_execsub_lasttime";
    public static String execSelfLastTimeKey = "schedule_execself_lasttime";
    /**
     * Holds the same string as execSelfLastTimeKey, so both names address one stored entry.
     */
    public static String execSelfLastTimeAltKey = "schedule_execself_lasttime";
    public static String cusLastTimeKey = "schedule_cus_lasttime";
    public static String projectLastTimeKey = "schedule_project_lasttime";
    public static String executorLastTimeKey = "schedule_executor_lasttime";
    public static String cusPreLastTimeKey = "schedule_cus_prelasttime";
    public static String projectPreLastTimeKey = "schedule_project_prelasttime";
    public static String executorPreLastTimeKey = "schedule_executor_prelasttime";

    public static String syncInFragmentLastTimeKey = "schedule_syncinfragment_lasttime";
    public static String draftSyncLastTimeKey = "schedule_draftsync_lasttime";

    public static String meetingScheduleTypeKey = "meeting_schedule_type";
    public static String taskScheduleTypeKey = "task_schedule_type";
    public static String visitScheduleTypeKey = "visit_schedule_type";
    public static String trainingScheduleTypeKey = "traning_schedule_type";



    /**
     * 获取appPreferences
     * @return sharedPreferences
     */
    public static SharedPreferences getDefaultPrefs() {
        // Cached after the first call. Because the default file is shared by all accounts, values
        // stored here survive account switches and clearSessionData.
        if (defaultPrefs == null) {
            defaultPrefs = PreferenceManager
                    .getDefaultSharedPreferences(SOSApplication
                            .getAppContext());
        }
        return defaultPrefs;
    }

    /**
     * 获取sessionPrefs
     * @return sharedPreferences
     */
    public static SharedPreferences getSessionPrefs() {
        // Reopens the file when no account has been recorded yet, when the current user key has
        // changed, or when clearSessionData has nulled the file. Example: opened for key A, the
        // user switches to B, the next call opens B_session, and later calls reuse it until the
        // key changes again.
        if (sessionAccountCode == null || !sessionAccountCode.equals(ApiUrls.getCurrentUserKey()) || sessionPrefs == null) {
            sessionAccountCode = ApiUrls.getCurrentUserKey();
            // An empty key opens nothing, so the result is null until a non-empty key has been
            // seen; isFirstUseMap checks for that null.
            if (!TextUtils.isEmpty(sessionAccountCode)) {
                sessionPrefs = SOSApplication.getAppContext().getSharedPreferences(sessionAccountCode+"_session", Activity.MODE_PRIVATE);
            }
        }
        return sessionPrefs;
    }

    /**
     * 用于获取跟webview相关的缓存
     * @return webviewPrefs
     */
    public static SharedPreferences getWebviewPrefs(){
        // Not cached: the file name is rebuilt from the current user key on every call, so it
        // matches whichever account is active at that moment.
        String accountCode = ApiUrls.getCurrentUserKey();
        return SOSApplication.getAppContext().getSharedPreferences(accountCode + "_webview", Activity.MODE_PRIVATE);
    }

    /**
     * commit writes to disk before returning. The apply-based setters in this class queue the
     * write and return at once, and both kinds update the in-memory values immediately.
     */
    public static void setSessionString(String key, String value) {
        getSessionPrefs().edit().putString(key, value).commit();
    }

    public static void setWebviewString(String key,String value){
        getWebviewPrefs().edit().putString(key, value).commit();
    }

    public static void removeWebviewValue(String key) {
        getWebviewPrefs().edit().remove(key).commit();
    }
    public static void clearWebviewPrefs(){
        // Empties only the current account's webview file; webview files of other accounts are
        // left as they are.
        getWebviewPrefs().edit().clear().commit();
    }
    public static String getSessionString(String key, String defaultValue) {
        return getSessionPrefs().getString(key, defaultValue);
    }

    public static String getWebviewString(String key,String defaultValue){
        return getWebviewPrefs().getString(key,defaultValue);
    }

    public static void setSessionBoolean(String key, Boolean value) {
        // value is unboxed for putBoolean, so passing null throws NullPointerException.
        getSessionPrefs().edit().putBoolean(key, value).commit();
    }

    public static Boolean getSessionBoolean(String key, boolean defaultValue) {
        // Returned boxed, but the underlying read always yields a primitive, so the result is
        // never null.
        return getSessionPrefs().getBoolean(key, defaultValue);
    }

    public static void setSessionInt(String key, int value) {
        getSessionPrefs().edit().putInt(key, value).commit();
    }

    public static int getSessionInt(String key, int defaultValue) {
        return getSessionPrefs().getInt(key, defaultValue);
    }

    /**
     * 清除session信息
     */
    public static void clearSessionData() {
        // Only the cached reference is dropped. The entries in the session file stay on disk and
        // reappear when getSessionPrefs later reopens the same account's file.
        sessionPrefs = null;
        com.talnodex.util.database.AppPreferences.clearInstance();
        com.talnodex.util.database.DbOperator.closeDb(SOSApplication.getAppContext());
        com.talnodex.db.DaoManager.resetInstance();
        TemplateManager.logout();
    }

    public static void clearAllUserData() {
        // Blanks experience_hangye_selectedvalue in the default file first, because that
        // account-independent entry would otherwise survive clearSessionData; the session state is
        // released after it.
        clearExperienceHangye();
        clearSessionData();
    }

    /**
     * 当前账号是否被踢出
     * @param bl true or false
     */
    public static void setKickedOut(boolean bl) {
        // Kept in the default file rather than the session file, so the flag can still be read
        // after the session is cleared or before another account logs in.
        getDefaultPrefs().edit().putBoolean("isKickedOut", bl).commit();
    }

    /**
     * 是否被踢出
     * @return boolean
     */
    public static boolean isKickedOut() {
        return getDefaultPrefs().getBoolean("isKickedOut", false);
    }



    /**
     * 被踢出原因
     * @param msg message
     */
    public static void setKickedOutMsg(String msg) {
        getDefaultPrefs().edit().putString("kickedOutMsg", msg).commit();
    }

    /**
     * 获取被踢出原因
     * @return kick out reason
     */
    public static String getKickedOutMsg() {
        // null when no message has been stored.
        return getDefaultPrefs().getString("kickedOutMsg", null);
    }

    /**
     * 设置用户的账号状态
     * @param state [用户的账号状态]
     */
    public static void setAccountState(int state) {
        // Delegates to storeAccountState. Both pairs of methods use the same current_account_state
        // entry, so either pair reads what the other wrote.
        storeAccountState(state);
    }

    /**
     * 获取账号状态
     * @return account state
     */
    public static int getAccountState() {
        return readAccountState();
    }

    /**
     * 存储用户的账号状态
     *
     * @param state
     */
    public static void storeAccountState(int state) {
        getDefaultPrefs().edit().putInt("current_account_state", state).commit();
    }

    /**
     * 读取用户的账号状态
     *
     * @return 返回用户状态
     */
    public static int readAccountState() {
        // 0 when nothing has been stored.
        return getDefaultPrefs().getInt("current_account_state", 0);
    }

    /**
     * 获取官方帐号
     * @return account string
     */
    public static String getOfficialAccount() {
        // null when the entry is absent.
        return getDefaultPrefs().getString("official_account", null);
    }

    /**
     * 获得保存的体验手机号码
     * @return phone number
     */
    public static String getSavedDemoPhoneNum() {
        // null when the entry is absent.
        return getDefaultPrefs().getString("saved_demo_phonenum", null);
    }


    /**
     * 设置上次加载时间
     * @param lastLoadingTime 账号最后一次加载时间
     */
    public static void setLastLoadingTimeForDemo(String lastLoadingTime) {
        // Kept in the default file, so the value is shared by all accounts on the device.
        getDefaultPrefs().edit().putString("saved_last_loading_time_for_demo", lastLoadingTime).commit();
    }

    /**
     * 体验帐号，选择的行业名称
     * @param stringValue String value
     */
    public static void setExperienceHangyeValue(String stringValue) {
        getDefaultPrefs().edit()
                .putString("experience_hangye_selectedvalue", stringValue)
                .commit();

    }

    /**
     * 清除体验帐号，选择的行业名称
     */
    public static void clearExperienceHangye(){
        // Writes an empty string instead of removing the key, so later reads return "" rather than
        // their own default.
        setExperienceHangyeValue("");
    }

    /**
     * 考勤 自动采集 开关
     * @param stringValue 开关值
     */
    public static void setAttendanceAutoRecord(String stringValue){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("attendance_auto_record",stringValue);
        // apply queues the disk write; the new value is visible to reads in this process at once.
        editor.apply();
    }

    /**
     * 获取考勤自动采集的开关的值
     * @return Attendance auto record flag
     */
    public static String getAttendanceAutoRecord(){
        SharedPreferences sp = getSessionPrefs();
        // "" when the value has never been set, which cannot be told apart from an explicitly
        // stored empty value.
        return sp.getString("attendance_auto_record", "");
    }

    /**
     * 产品筛选 最近 经典模式下筛选值
     * @param value modeValue
     */
    public static void setProductFilterRecently(String value){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("product_filter_recently_classic",value);
        editor.apply();
    }




    /**
     * 获取 产品筛选 最近 经典模式下筛选值
     * @return modeValue
     */
    public static String getProductFilterRecently(){
        SharedPreferences sp = getSessionPrefs();
        return sp.getString("product_filter_recently_classic","");
    }


    /**
     * 设置String类型值
     * @param key lookup key
     * @param value string value
     */
    public static void setSessionStringValue(String key,String value){
        // Writes the same kind of entry as setSessionString, but with apply, so it returns before
        // the disk write finishes.
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.apply();
    }

    public static String getSessionStringByKey(String key){
        SharedPreferences sp = getSessionPrefs();
        // Unlike getSessionString, the default is fixed to "".
        return sp.getString(key, "");
    }


    /**
     * 设置客户搜索历史
     * @param value search hsitory
     */
    public static void setSearchCustomerHistory(String value){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("search_customer_history",value);
        editor.apply();
    }


    /**
     * 获取客户得搜索历史
     * @return hsitory value
     */
    public static String getSearchCustomerHistory(){
        SharedPreferences sp = getSessionPrefs();
        // "" when no history has been saved for this account.
        return sp.getString("search_customer_history","");
    }

    /**
     * 设置产品搜索历史
     * @param products prodcut search histroy
     */
    public static void setSearchProductHistory(String products){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("search_product_history",products);
        editor.apply();
    }


    /**
     * 获取产品搜索历史
     * @return history value
     */
    public static String getSearchProductHistory(){
        SharedPreferences sp = getSessionPrefs();
        // "" when no history has been saved for this account.
        return sp.getString("search_product_history","");
    }


    /**
     * 设置拍照是否显示水印的状态
     * @param state state value
     */
    public static void setWaterMarkState(String state){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("water_mark_state_flag",state);
        editor.apply();
    }


    /**
     * 是否显示水印
     * @return true or false
     */
    public static boolean isWaterMarkEnabled(){
        SharedPreferences sp = getSessionPrefs();
        String str = sp.getString("water_mark_state_flag","");
        // Only the exact string "1" counts as enabled; "true", "0" or a missing value all give
        // false.
        return  "1".equals(str);
    }

    /**
     * 设置隐藏手机號碼的狀態
     * @param state state value
     */
    public static void setHidePhoneNumState(String state){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("hide_phonenum_state_flag",state);
        editor.apply();
    }

    /**
     * 是否隐藏电话号码
     * @return TRUE OR FALSE
     */
    public static boolean isHidePhoneNumEnabled(){
        SharedPreferences sp = getSessionPrefs();
        String str = sp.getString("hide_phonenum_state_flag","");
        // Same rule as isWaterMarkEnabled: only a stored "1" returns true.
        return "1".equals(str);
    }

    /**
     * 设置Duang 配置参数
     * @param value Duang 配置参数
     */
    public static void setDuangConfig(String value){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(duangConfigKey,value);
        editor.apply();
    }


    /**
     * 获取Duang配置的发送条数
     * @return limitValue
     */
    public static int getDuangConfigLimit(){
        // Fallback limit used when no config is stored or the stored text parses to null.
        int defaultValue = 500;
        SharedPreferences sp = getSessionPrefs();
        String stringValue = sp.getString(duangConfigKey,"");
        if(TextUtils.isEmpty(stringValue)){
            return defaultValue;
        }
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
        DuangConfig duangConfig  = gson.fromJson(stringValue, DuangConfig.class);
        if(duangConfig == null){
            return defaultValue;
        }else{
            // The stored count is returned as it is, with no comparison against the 500 fallback,
            // so zero or a negative count passes through.
            return duangConfig.getMessageMaxCount();
        }

    }

    /**
     * 客户编辑和删除权限
     * @param value 客户编辑和删除权限
     */
    public static void setCustomerEditDelAuth(String value){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("customer_edit_del_auth_flag",value);
        editor.apply();
    }

    /**
     * 获取权限是否发生变化
     * @return TRUE OR FALSE
     */
    public static boolean isAuthorityChanged() {
        // Reads the same authorityChanged entry that setAuthorityChangedCommit writes; false when
        // unset.
        return getSessionBoolean("authorityChanged", false);
    }

    /**
     * 设置权限是否发生变化
     * @param changed TRUE OR FALSE
     * @return TRUE OR FALSE
     */
    public static boolean setAuthorityChangedCommit(boolean changed) {
        // Returns the result of commit, which is true only when the write reached disk, so callers
        // can react to a failed save.
        return getSessionPrefs().edit().putBoolean("authorityChanged", changed).commit();
    }

    /**
     * 设置是否第一次启动应用
     * @param isFirstStart TRUE OR FALSE
     *
     */
    public static void setFirstStartUp(boolean isFirstStart){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstStartUp",isFirstStart);
        editor.commit();
    }

    /**
     * 是否第一次启动应用
     * @return TRUE OR FALSE
     */
    public static boolean isFirstStartUp() {
        // Defaults to false, so an account that never stored the flag is not treated as a first
        // start.
        return getSessionPrefs().getBoolean("isFirstStartUp", false);
    }

    // 缓存版本信息
    public static void setLastVersion(int version) {
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lastVersion", version);
        editor.apply();
    }

    /**
     * 获取 version
     * @return version
     */
    public static int getLastVersion() {
        // -1 when this account has never cached a version.
        return getSessionPrefs().getInt("lastVersion", -1);
    }

    /**
     * 设置当前切换的fragmentTag
     * @param tag tag
     */
    public static void setCurFragment(String tag) {
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        // The key is prefixed with the current user key even though the session file is already
        // per account; for key u1 it becomes u1_curFragment, and getCurFragment must build exactly
        // the same key to read it back.
        editor.putString(ApiUrls.getCurrentUserKey() + "_curFragment", tag);
        editor.apply();
    }

    /**
     * 获取切换的fragmentTag
     * @return tag
     */
    public static String getCurFragment() {
        return getSessionPrefs().getString(ApiUrls.getCurrentUserKey() + "_curFragment", "");
    }

    /**
     * 当前账号Duang 是否有待确认的通知
     * @param value TRUE OR FALSE
     */
    public static void setDuangNeedNotify(boolean value) {
        getSessionPrefs().edit().putBoolean("duang_has_need_notify", value).commit();
    }

    /**
     * 当前账号是否有待确认的Duang 通知
     * @return true or false
     */
    public static boolean hasDuangNeedNotify() {
        // false when unset; written synchronously by setDuangNeedNotify.
        return getSessionPrefs().getBoolean("duang_has_need_notify", false);
    }

    /**
     * 设置待确认的Duang 通知 Code
     * @param code Notitfy Code
     */
    public static void setDuangNeedNotifyCode(String code) {
        // The key is spelled duang_need_notify_dode, and getDuangNeedNotifyCode reads the same
        // spelling, so both must change together.
        getSessionPrefs().edit().putString("duang_need_notify_dode", code).commit();
    }

    /**
     * 获取待确认的Duang 通知 Code
     * @return noficy code
     */
    public static String getDuangNeedNotifyCode() {
        return getSessionPrefs().getString("duang_need_notify_dode", null);
    }

    /**
     * 获取已经订阅的报表信息
     *
     * @return subscriptions string
     */
    public static String getReportSubscriptions() {
        // null rather than an empty string when nothing is cached, so callers must check before
        // parsing the JSON.
        return getSessionPrefs().getString("report_subscriptions", null);
    }

    /**
     * 存储/cache reports subscriptions
     * @param reportSubscription reports info json array string
     */
    public static void setReportSubscriptions(String reportSubscription) {
        getSessionPrefs().edit().putString("report_subscriptions", reportSubscription).commit();
    }

    /**
     * 获取已经订阅的自动计算的报表信息
     * @return Subscriptions
     */
    public static String getReportAutoSubscriptions() {
        return getSessionPrefs().getString("report_has_auto_subscriptions", null);
    }

    /**
     * 存储/cache 自动计算的报表信息
     * @param subscriptions Cache reports subscriptions
     */
    public static void setReportAutoSubscriptions(String subscriptions) {
        getSessionPrefs().edit().putString("report_has_auto_subscriptions", subscriptions).commit();
    }

    /**
     * 获取未订阅的报表信息
     *
     * @return unSubscriptions
     */
    public static String getReportUnsubscriptions() {
        return getSessionPrefs().getString("report_unsubscriptions", null);
    }

    /**
     * 缓存未订阅报表信息
     * @param reportUnSubscription reports subscriptions
     */
    public static void setReportUnsubscriptions(String reportUnSubscription) {
        getSessionPrefs().edit().putString("report_unsubscriptions", reportUnSubscription).commit();
    }

    /**
     * 获取下载的插件报表
     * @return plugins json array string
     */
    public static String getReportPluginSubscriptions() {
        return getSessionPrefs().getString("report_plugin_subscriptions", null);
    }

    /**
     * 缓存已下载的插件报表数据
     *
     * @param reportSubscription report json array string
     */
    public static void setReportPluginSubscriptions(String reportSubscription) {
        getSessionPrefs().edit().putString("report_plugin_subscriptions", reportSubscription).commit();
    }

    /**
     * 报表首页饼图点击弹出框点击状态
     * @return true[没有点击弹出框]  or false[已经点击弹出框]
     */
    public static boolean isReportTipPieClicked() {
        // Defaults to true, which the Javadoc defines as not yet clicked, so a fresh account still
        // shows the tip.
        return getSessionPrefs().getBoolean("report_tip_pie_clicked", true);
    }

    /**
     * 缓存 报表弹出框点击状态
     *
     * @param clicked 是否点击过
     */
    public static void setReportTipPieClicked(Boolean clicked) {
        // clicked is unboxed for putBoolean, so null throws NullPointerException.
        getSessionPrefs().edit().putBoolean("report_tip_pie_clicked", clicked).commit();
    }

    public static boolean isFirstReportSubscription() {
        // true until setFirstReportSubscription stores false.
        return getSessionPrefs().getBoolean("is_first_report_subscription", true);
    }

    public static void setFirstReportSubscription(boolean is) {
        getSessionPrefs().edit().putBoolean("is_first_report_subscription", is).commit();
    }

    /**
     * 客户营业情况
     * @return 布尔值 true[第一次进入]  or false[已经进入]
     */
    public static boolean isFirstReportCustomerVisitedAnalysis() {
        // Defaults to false, so an account with nothing stored counts as having entered already.
        return getSessionPrefs().getBoolean("is_first_report_customer_visited_analysis", false);
    }

    /**
     * 外勤分析
     *
     * @return 布尔值 true[第一次进入]  or false[已经进入]
     */
    public static boolean isFirstReportWorkTrajectory() {
        return getSessionPrefs().getBoolean("is_first_report_work_trajectory", false);
    }


    /**
     * Constant false; no stored preference is consulted.
     */
    public static boolean isReportFlagDisabledI() {
        return false;
    }

    /**
     * Constant false, the same as isReportFlagDisabledI.
     */
    public static boolean isReportFlagDisabledJ() {
        return false;
    }

    public static boolean isFirstElectricFenceReport() {
        // The key is spelled IS_FIRST_ELECTRICFENSE_REPORT and must match the setter below.
        return getSessionPrefs().getBoolean("IS_FIRST_ELECTRICFENSE_REPORT", true);
    }

    public static void setFirstElectricFenceReport(boolean is) {
        getSessionPrefs().edit().putBoolean("IS_FIRST_ELECTRICFENSE_REPORT", is).commit();
    }

    public static boolean isFirstEmptrijReport() {
        // Defaults to true until setFirstEmptrijReport stores false.
        return getSessionPrefs().getBoolean("IS_FIRST_EMPTRIJ_REPORT", true);
    }

    public static void setFirstEmptrijReport(boolean is) {
        getSessionPrefs().edit().putBoolean("IS_FIRST_EMPTRIJ_REPORT", is).commit();
    }

    /**
     * 获取签到管理历史搜索记录
     * @return 历史记录
     */
    public static List<String> getSignManageSearchHistory() {
        List<String> list;
        // A missing entry parses from "[]" into an empty list, so the result is non-null unless
        // the stored text is the JSON literal null.
        String json = getSessionPrefs().getString("signmanage_searchhistory", "[]");
        Gson gson = new Gson();
        list = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list;
    }

    /**
     * 缓存签到搜索记录
     * @param history 搜索记录
     */
    public static void setSignManageSearchHistory(List<String> history) {
        Gson gson = new Gson();
        // Replaces the whole stored list each time; trimming and ordering are left to the caller.
        getSessionPrefs().edit().putString("signmanage_searchhistory", gson.toJson(history)).commit();
    }

    /**
     * IM 是否屏蔽加密聊天的消息
     * @return true or false
     */
    public static boolean isImSecBlockMsg(){
        return getSessionPrefs().getBoolean("imSecBlockMsg", false);
    }

    public static void setImSecBlockMsg(boolean is){
        // Written with apply, so the call does not wait for the disk write.
        getSessionPrefs().edit().putBoolean("imSecBlockMsg", is).apply();
    }

    public static boolean isImWorkMsgBlocked(){
        return getSessionPrefs().getBoolean("imWorkMsgBlockMsg", false);
    }

    public static void setImWorkMsgBlocked(boolean is){
        getSessionPrefs().edit().putBoolean("imWorkMsgBlockMsg", is).apply();
    }

    public static List<String> getImChatSearchHistory() {
        // Returns an empty list when nothing is stored; addImChatSearchHistory expects the caller
        // to pass in a mutable list such as this one.
        String json = getSessionPrefs().getString("imChatSearchHistory", "[]");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static List<SearchTypeItem> getContactChatSearchHistory() {
        String json = getSessionPrefs().getString("contactChatSearchHistory", "[]");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<SearchTypeItem>>() {
        }.getType());
    }

    public static void addContactChatSearchHistory(SearchTypeItem search) {
        List<SearchTypeItem> list = getContactChatSearchHistory();
        // Guards against a stored JSON null, which Gson parses to null rather than to a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The newest entry goes to index 0 and duplicates are kept, unlike addImChatSearchHistory,
        // which removes an equal entry first.
        list.add(0, search);
        // Trims from the tail to at most 20 entries: with 20 stored, adding one makes 21 and the
        // oldest entry, at index 20, is dropped.
        while (list.size() > 20) {
            list.remove(list.size() - 1);
        }
        String jsonString = new Gson().toJson(list);
        getSessionPrefs().edit().putString("contactChatSearchHistory", jsonString).commit();
    }

    public static void clearContactChatSearchHistory() {
        // Writes "[]" instead of removing the key, and that reads back as an empty list just like
        // a missing entry.
        getSessionPrefs().edit().putString("contactChatSearchHistory", "[]").commit();
    }

    public static List<SearchTypeItem> getEmployeeSearchHistory() {
        String json = getSessionPrefs().getString("employeeSearchHistory", "[]");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<SearchTypeItem>>() {
        }.getType());
    }

    /**
     * Same newest-first scheme with a cap of 20 as addContactChatSearchHistory, but under the
     * employeeSearchHistory key.
     */
    public static void addEmployeeSearchHistory(SearchTypeItem search) {
        List<SearchTypeItem> list = getEmployeeSearchHistory();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(0, search);
        while (list.size() > 20) {
            list.remove(list.size() - 1);
        }
        String jsonString = new Gson().toJson(list);
        getSessionPrefs().edit().putString("employeeSearchHistory", jsonString).commit();
    }

    public static void clearEmployeeSearchHistory() {
        getSessionPrefs().edit().putString("employeeSearchHistory", "[]").commit();
    }

    /**
     * IM 聊天搜索历史
     * @param chats chating list
     * @param json  搜索内容
     */
    public static void addImChatSearchHistory(List<String> chats,String json) {
        // Changes the caller's list in place, so the list must be mutable and non-null.
        // remove(Object) drops only the first equal entry; for example, [a, b, c] with b added
        // becomes [b, a, c].
        chats.remove(json);
        chats.add(0, json);
        // Removes entries from index 20 onward, leaving the 20 newest.
        while (chats.size() > 20) {
            chats.remove(20);
        }
        saveImChatSearchHistory(chats);
    }

    public static void saveImChatSearchHistory(List<String> chats) {
        // Overwrites the whole stored list with no deduplication or cap; addImChatSearchHistory
        // applies those rules before calling it.
        String jsonString = new Gson().toJson(chats);
        getSessionPrefs().edit().putString("imChatSearchHistory", jsonString).commit();
    }
    /**
     * IM 工作消息搜索历史
     */
    public static List<String> getImWorkSearchHistory() {
        String json = getSessionPrefs().getString("imWorkSearchHistory", "[]");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void saveImWorkSearchHistory(List<String> workChats) {
        // Overwrites the stored list as given; no cap is applied here.
        String jsonString = new Gson().toJson(workChats);
        getSessionPrefs().edit().putString("imWorkSearchHistory", jsonString).commit();
    }




    /**
     * 设置安全提醒是否已经首次发生
     * @param happened TRUE OR FALSE
     */
    public static void setSecFirstRemindHappened(boolean happened) {
        // The key is spelled sec_first_remind_happend, and isSecFirstRemindHappened reads the same
        // spelling.
        getSessionPrefs().edit().putBoolean("sec_first_remind_happend", happened).commit();
    }

    /**
     * 获取安全提醒是否发生过
     * @return TRUE OR FALSE
     */
    public static boolean isSecFirstRemindHappened() {
        return getSessionPrefs().getBoolean("sec_first_remind_happend", false);
    }

    /**
     * 计划模块添加最近访问记录
     * @param menuItems recent items
     */
    public static void addRecentMenuCodes(List<MenuItem> menuItems) {

        // Null or empty input returns before touching storage, leaving the stored codes as they
        // were.
        if (menuItems == null || menuItems.size() <= 0) return;

        Gson gson = new Gson();
        List<String> recentCodes = getRecentMenuCodes();

        // Only the first 30 input items are examined; any later items are ignored.
        int menuItemSize = menuItems.size() > 30 ? 30 : menuItems.size();

        for (int i = 0; i < menuItemSize; i++) {
            MenuItem item = menuItems.get(i);
            String code = item.getCode();
            // A code that is already present keeps its position rather than moving to the front.
            // Each new code is inserted at index 0, so later input items end up ahead of earlier
            // ones: stored [x] with items a, b gives [b, a, x].
            if (!recentCodes.contains(code)) {
                recentCodes.add(0, code);
            }
            // Oldest codes are dropped from the tail, so the list never holds more than 30.
            while (recentCodes.size() > 30) {
                recentCodes.remove(recentCodes.size() - 1);
            }
        }

        // Written under scheduleFilterHistoryKey, the key getRecentMenuCodes reads.
        getSessionPrefs().edit().putString(scheduleFilterHistoryKey, gson.toJson(recentCodes)).commit();
    }

    /**
     * 使用SharePreference缓存最近使用的记录
     *
     *
     * @return Codes
     */
    public static List<String> getRecentMenuCodes() {
        // An empty list when nothing is stored; addRecentMenuCodes inserts into the returned list
        // directly.
        String json = getSessionPrefs().getString(scheduleFilterHistoryKey, "[]");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * 缓存日程列表搜索记录
     *
     * @param searchHistory search info
     */
    public static void saveScheduleSearchHistory(List<String> searchHistory) {
        // Stores the list exactly as given, with no cap or deduplication.
        Gson gson = new Gson();
        getSessionPrefs().edit().putString(scheduleSearchHistoryKey, gson.toJson(searchHistory)).commit();
    }

    /**
     * 使用SharePreference获取日程列表搜索记录
     *
     * @return Keys
     */
    public static List<String> getScheduleSearchHistory() {
        String json = getSessionPrefs().getString(scheduleSearchHistoryKey, "[]");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * 缓存
     *
     * @param prefix 缓存key的后缀，key为CommonRecentEmpHistory+"_"+prefix
     * @param recentLength 最近使用个数
     * @param recentSaves 要缓存的记录
     */
    public static void saveRecentMenuItems(String prefix, int recentLength, List<MenuItem> recentSaves) {

        // Null or empty input returns without writing, so this method cannot clear a saved list.
        if (recentSaves == null || recentSaves.size() <= 0) {
            return;
        }

        Gson gson = new Gson();
        // Clears the child and parent links on the caller's own items, so only each item itself
        // goes into the JSON and not its surrounding menu tree; the items stay unlinked after the
        // call.
        for (MenuItem item : recentSaves) {
            item.setChildMenuItems(null);
            item.setParentMenuItem(null);
        }

        List<MenuItem> toBeSaved;

        // Keeps the tail, that is the last recentLength items. Example: 8 items with recentLength
        // 5 keep indices 3 to 7. A negative recentLength makes subList throw.
        if (recentSaves.size() > recentLength) {
            toBeSaved = recentSaves.subList(recentSaves.size() - recentLength, recentSaves.size());
        }else{
            toBeSaved = recentSaves;
        }

        getSessionPrefs().edit().putString(commonRecentEmpHistoryKey+"_"+prefix, gson.toJson(toBeSaved)).commit();
    }

    /**
     * 获取最近使用记录
     * @param prefix 最近 prefix
     * @return menuItems
     */
    public static List<MenuItem> getRecentMenuItems(String prefix) {
        // Must be called with the same prefix that was given to saveRecentMenuItems. The items
        // come back without child or parent links, because those were cleared before saving.
        String json = getSessionPrefs().getString(commonRecentEmpHistoryKey+"_"+prefix, "[]");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<MenuItem>>() {
        }.getType());
    }

    /**
     * 缓存LongValue
     *
     * @param key lookupKey
     * @param value lookupValue
     */
    public static void setLongValue(String key, long value) {
        getSessionPrefs().edit().putLong(key, value).commit();
    }

    /**
     * 根据Key获取时间戳
     * @param key lookupKey
     * @return get timeValue
     */
    public static long getLongValue(String key) {
        // 0 when the key is absent, so an unset value looks the same as a stored 0.
        return getSessionPrefs().getLong(key, 0);
    }

    public static void setStringValue(String key, String value) {
        // Writes the same kind of entry as setSessionString; both commit synchronously.
        getSessionPrefs().edit().putString(key, value).commit();
    }

    /**
     * 缓存 Duang未确认消息个数
     *
     * @param count  未确认消息个数
     */
    public static void setDuangUnconfirmedCount(int count) {
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("DUANG_UNCONFIRMED_COUNT", count);
        editor.commit();
    }

    /**
     * 获取 Duang 发送的未确认
     * @return count
     */
    public static int getDuangUnconfirmedCount() {
        SharedPreferences sp = getSessionPrefs();
        // 0 when no count has been stored for this account.
        return sp.getInt("DUANG_UNCONFIRMED_COUNT", 0);
    }

    /**
     * 缓存 日程分割列表条件筛选
     *
     * @param filters 日程条件筛选
     */
    public static void setSubagendaFilters(String filters){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SUBAGENDA_FILTERS", filters);
        editor.commit();
    }

    /**
     * 获取日程列表条件筛选值
     *
     * @return filters
     */
    public static String getSubagendaFilters(){
        // The default is built from VisitFilterHelper.buildFilterJson(1) on every call, even when
        // a stored value is used.
        String defaultF = VisitFilterHelper.buildFilterJson(1);
        SharedPreferences sp = getSessionPrefs();
        String filter=sp.getString("SUBAGENDA_FILTERS", defaultF);
        // Three outcomes: empty text, or a JSON array with no elements, gives the default; a
        // non-empty array is returned as stored; text that is not a JSON array is logged and
        // returned unchanged, since the catch leaves filter as it was read.
        if (!TextUtils.isEmpty(filter)) {
            try {
                JSONArray array = new JSONArray(filter);
                if (array.length() == 0) {
                    filter = defaultF;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            filter = defaultF;
        }
        return filter;
    }

    /**
     * 缓存客户列表打开并关闭侧边栏后，筛选项内容
     *
     * @param filters 客户条件筛选项
     */
    public static void setCustomerFilters(String filters){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CUSTOMER_FILTERS", filters);
        editor.commit();
    }

    /**
     * 获取客户列表打开并关闭侧边栏后，筛选项内容
     *
     * @return filter result
     */
    public static String getCustomerFilters(){
        // Unlike getSubagendaFilters, only an empty string falls back to the default built by
        // buildFilterJson(2); a stored "[]" is returned as it is.
        String defaultF = VisitFilterHelper.buildFilterJson(2);
        SharedPreferences sp = getSessionPrefs();

        String filter=sp.getString("CUSTOMER_FILTERS", defaultF);
        if (TextUtils.isEmpty(filter)) {
            filter = defaultF;
        }
        return filter;
    }

    /**
     * 是否是日程模块首次填充默认值
     *
     * @param hasof 是否是默认参数
     */
    public static void setSubagendaFirstUseDefault(boolean hasof){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SUBAGENDA_FILTERS_FIRSTUSESETDEFAULT", hasof);
        editor.commit();
    }

    /**
     * 日程模块是否是首次使用
     *
     * @return FirstUse Status
     */

    public static boolean isSubagendaFirstUseDefault(){
        SharedPreferences sp = getSessionPrefs();
        // Defaults to true, so a new account counts as first use until setSubagendaFirstUseDefault
        // stores false.
        boolean firstUse=sp.getBoolean("SUBAGENDA_FILTERS_FIRSTUSESETDEFAULT", true);
        return firstUse;
    }

    /**
     * 是不是首次使用地图功能
     * @return TRUE or FALSE
     */
    public static boolean isFirstUseMap(){
        SharedPreferences sp = getSessionPrefs();
        if (sp == null) { // 未登录时sessionPrefs为null
            // Returning false here keeps first-use handling from running while there is no session
            // file.
            return false;
        }
        return sp.getBoolean("IS_FIRST_USE_MAP", true);
    }

    /**
     * 设置第一次使用地图功能
     * @param isFirstUse TRUE or FALSE
     */
    public static void setFirstUseMap(boolean isFirstUse){
        SharedPreferences sp = getSessionPrefs();
        // Written with apply, so the call returns before the disk write.
        sp.edit().putBoolean("IS_FIRST_USE_MAP", isFirstUse).apply();
    }

    /**
     * 保存检测更新的当前时间
     * @param time cache current time
     */
    public static void setLastCheckTime(long time) {
        getSessionPrefs().edit().putLong("last_check_time", time).apply();
    }

    /**
     * 获取检测更新的当前时间
     * @return current Time
     */
    public static long getLastCheckTime() {
        // 0 when no check has been recorded. Because the value lives in the session file, each
        // account keeps its own time.
        return PreferenceHelper.getSessionPrefs().getLong("last_check_time", 0);
    }

    /**
     * 设置圖片消息列表搜索記錄
     * @param josnStr chat list json string
     */
    public static void setSearchPhotoMsgHistory(String josnStr){
        SharedPreferences sp = getSessionPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SEARCH_PHOTOMSG_HISTORY",josnStr);
        editor.apply();
    }


    /**
     * 获取圖片消息列表搜索記錄
     * @return value string
     */
    public static String getSearchPhotoMsgHistory(){
        SharedPreferences sp = getSessionPrefs();
        return sp.getString("SEARCH_PHOTOMSG_HISTORY","");
    }


    public static String getAppLocale() {
        // The locale lives in the default file, so it applies before login and to every account;
        // "" means none is stored.
        return PreferenceHelper.getDefaultPrefs()
                .getString("app_locale", "");
    }

    public static void setAppLocale(String locale) {
        PreferenceHelper.getDefaultPrefs().edit().putString("app_locale", locale).commit();
    }

    /**
     * 保存考勤开关配置
     * @param config 新版考勤配置
     */
    public static void saveAttendanceInfo(AttendanceConfig config){

        // A null config is ignored rather than clearing the stored value; clearAttendanceInfo does
        // the clearing.
        if (config == null) {
            return;
        }
        String jsonStr = new Gson().toJson(config);
        PreferenceHelper.getSessionPrefs().edit().putString("key_new_attendanceinfo", jsonStr).commit();
    }


    /**
     * 获取考勤配置信息
     * @return 新版考勤开关配置
     */
    public static AttendanceConfig getAttendanceInfo(){


        AttendanceConfig config = null;
        Gson gson = new Gson();
        String jsonStr = PreferenceHelper.getSessionPrefs().getString("key_new_attendanceinfo","");
        // Empty text covers both a missing entry and one blanked by clearAttendanceInfo, and both
        // give null.
        if(!TextUtils.isEmpty(jsonStr)){
            config = gson.fromJson(jsonStr, AttendanceConfig.class);
        }

        return config;
    }
    
    /**
     * 清除考勤开关配置
     */
    public static void clearAttendanceInfo(){
        // Writes "" instead of removing the key, which getAttendanceInfo treats the same as a
        // missing entry.
        PreferenceHelper.getSessionPrefs().edit().putString("key_new_attendanceinfo", "").commit();
    }

    /**
     * 保存新版考勤接口接口配置信息
     * @param settings 新版考勤接口接口配置信息
     */
    public static void saveAttendanceEntConfig(AttendanceSettings settings) {

        // A null argument leaves the stored value unchanged; use clearAttendanceEntConfig to blank
        // it.
        if (settings == null) {
            return;
        }
        String jsonStr = new Gson().toJson(settings);
        PreferenceHelper.getSessionPrefs().edit().putString("key_new_attendance_entconfig", jsonStr).commit();
    }

    /**
     * 获取新版考勤接口接口配置信息
     * @return 考勤接口接口配置信息
     */
    public static AttendanceSettings getAttendanceEntConfig() {
        AttendanceSettings config = null;
        Gson gson = new Gson();
        String jsonStr = PreferenceHelper.getSessionPrefs().getString("key_new_attendance_entconfig","");
        // null when the entry is missing or has been blanked by clearAttendanceEntConfig.
        if(!TextUtils.isEmpty(jsonStr)){
            config = gson.fromJson(jsonStr, AttendanceSettings.class);
        }
        return config;
    }

    /**
     * 清除新版考勤配置信息
     */
    public static void clearAttendanceEntConfig() {
        PreferenceHelper.getSessionPrefs().edit().putString("key_new_attendance_entconfig", "").commit();
    }


    /**
     * 保存2018新版考勤接口接口配置信息
     * @param settings 2018新版考勤接口接口配置信息
     */
    public static void saveAttendanceEntConfig2018(AttendOpenStatus settings) {

        // A null argument is ignored, and no clear method exists for this key in this class.
        if (settings == null) {
            return;
        }
        String jsonStr = new Gson().toJson(settings);
        PreferenceHelper.getSessionPrefs().edit().putString("key_new_attendance_entconfig_2018", jsonStr).commit();
    }

    /**
     * 获取2018新版考勤接口接口配置信息
     * @return 考勤接口接口配置信息
     */
    public static AttendOpenStatus getAttendanceEntConfig2018() {
        AttendOpenStatus config = null;
        Gson gson = new Gson();
        String jsonStr = PreferenceHelper.getSessionPrefs().getString("key_new_attendance_entconfig_2018","");
        // null when nothing is stored under key_new_attendance_entconfig_2018.
        if(!TextUtils.isEmpty(jsonStr)){
            config = gson.fromJson(jsonStr, AttendOpenStatus.class);
        }
        return config;
    }

    /**
     * 获取异常个数
     * @return alert conut
     */
    public static int getAttendanceAlertCount(){
        // 0 when unset. This count is independent of the attendance_alertcount_2018 entry that the
        // 2018 methods use.
        return PreferenceHelper.getSessionPrefs().getInt("key_new_attendance_alertcount", 0);
    }


    /**
     * 设置异常个数
     * @param count alert count
     */
    public static void setAttendanceAlertCount(int count){
        PreferenceHelper.getSessionPrefs().edit().putInt("key_new_attendance_alertcount", count).commit();
    }

    /**
     * 获取2018新版考勤上异常个数
     * @return alert conut
     */
    public static int getAttendanceAlertCount2018(){
        return PreferenceHelper.getSessionPrefs().getInt("attendance_alertcount_2018", 0);
    }


    /**
     * 设置2018新版考勤异常个数
     * @param count alert count
     */
    public static void setAttendanceAlertCount2018(int count){
        PreferenceHelper.getSessionPrefs().edit().putInt("attendance_alertcount_2018", count).commit();
    }

    /**
     * 缓存仓库列表数据
     * @param value json string
     */
    public static synchronized void setWarehouseList(String value){
        // Synchronized on the class, but getWarehouseList and the other accessors are not, so the
        // lock only orders concurrent calls to this setter.
        PreferenceHelper.getSessionPrefs().edit().putString("WAREHOUSELISTKEY_1", value).commit();
    }

    /**
     * 获取仓库列表数据
     * @return json string
     */
    public static String getWarehouseList(){
        // "" when nothing has been cached.
        return PreferenceHelper.getSessionPrefs().getString("WAREHOUSELISTKEY_1","");
    }

    /** Whether the sale-rate report on the first page is still new to the user. */
    public static boolean isFirstReportSaleRate() {
        return getSessionPrefs().getBoolean("is_first_report_sale_rate", false);
    }

    /** Whether the attendance map should go back to its default map type once. */
    public static boolean isResetMapTypeNeeded() {
        // Defaults to true, so a fresh account gets the reset until setResetMapTypeNeeded(false)
        // is stored.
        return getSessionPrefs().getBoolean("reset_map_type_needed", true);
    }

    public static void setResetMapTypeNeeded(boolean needed) {
        getSessionPrefs().edit().putBoolean("reset_map_type_needed", needed).apply();
    }

    /** The account of the logged-in user, or null when nobody is logged in. */
    public static String getAccount() {
        // Reads the uid from UserInfo rather than from any preference file; UserInfoParser.load is
        // only reached when the uid is non-empty.
        String uid = UserInfo.getUserInfo().getUid();
        return TextUtils.isEmpty(uid) ? null : UserInfoParser.load(uid).getAccount();
    }

    /** The first-page reports the user shows, as JSON. */
    public static String getFirstPageItems() {
        // null when absent, as with the other first-page getters below.
        return getSessionPrefs().getString("first_page_items", null);
    }

    public static void setFirstPageItems(String json) {
        // Paired with getFirstPageItems on the first_page_items key, and written with apply.
        getSessionPrefs().edit().putString("first_page_items", json).apply();
    }

    /** The reports subscribed automatically, as JSON. */
    public static String getSecondaryFirstPageItems() {
        return getSessionPrefs().getString("first_page_auto_subscribed_items", null);
    }

    /**
     * Writes the first_page_auto_subscribed_items entry, which getSecondaryFirstPageItems reads
     * back.
     */
    public static void setPrunedFirstPageItems(String json) {
        getSessionPrefs().edit().putString("first_page_auto_subscribed_items", json).apply();
    }

    /** The reports the user removed from the first page, as JSON. */
    public static String getTertiaryFirstPageItems() {
        return getSessionPrefs().getString("first_page_unloaded_items", null);
    }

    /**
     * Writes first_page_unloaded_items, the entry that getTertiaryFirstPageItems returns.
     */
    public static void setExtraFirstPageItems(String json) {
        getSessionPrefs().edit().putString("first_page_unloaded_items", json).apply();
    }

    /** The plugin reports, as JSON. */
    public static String getFixedFirstPageItems() {
        return getSessionPrefs().getString("first_page_plugin_items", null);
    }

    /**
     * Writes first_page_plugin_items, the entry that getFixedFirstPageItems returns.
     */
    public static void setSecondaryExtraFirstPageItems(String json) {
        getSessionPrefs().edit().putString("first_page_plugin_items", json).apply();
    }

    /** True until the default first-page reports have been considered once. */
    public static boolean isFirstPageDefaultsPending() {
        // Defaults to true, so the defaults stay pending for a new account until
        // setFirstPageDefaultsPending(false) is stored.
        return getSessionPrefs().getBoolean("first_page_defaults_pending", true);
    }

    public static void setFirstPageDefaultsPending(boolean pending) {
        getSessionPrefs().edit().putBoolean("first_page_defaults_pending", pending).apply();
    }
}
