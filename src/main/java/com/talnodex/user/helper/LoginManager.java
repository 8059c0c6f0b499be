/*
 * Handles the device side of registering, signing in and signing out. It checks phone and password
 * input. After a register, login or enterprise-code-exception response, it resets per-user state
 * through prepareUserSession and then stores the server data in UserInfo. onLoginSuccess also
 * applies server config, rebuilds the home-page report list when the owner flag or org code
 * changed, and clears file caches on an account switch. It then schedules a delayed background
 * check that the saved user file holds the key fields, and reports any gaps to CrashReport.
 * autoLogin checks the saved phone again and either repeats the login path or, for most other
 * outcomes, logs the user out. All methods are static; shared state lives in AppInfo, UserInfo and
 * the application singleton.
 */
package com.talnodex.user.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Xml;

import com.amap.api.maps.model.RuntimeRemoteException;
import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.im.message_receive.ImManager;
import com.talnodex.im.model.dao.IMCustomerSettings;
import com.talnodex.lib.common.utils.PaddingUtil;
import com.talnodex.localdb.ConfigHandler;
import com.talnodex.log.Logs;
import com.talnodex.log2.DebugLogger;
import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.FirstPageManager;
import com.talnodex.splash.LoginRequester;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.RegisterResultData;
import com.talnodex.user.request.entity.UserInfo2;
import com.talnodex.user.request.login.PhoneCheckRequest;
import com.talnodex.util.AppUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.FileUtils2;
import com.talnodex.util.database.DbOperator;
import com.talnodex.util.task.FileCache;
import com.lidroid.xutils.DbUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginManager {

    /**
     * True only for exactly 11 digits starting with 1, so "13800000000" passes and "23800000000"
     * or "1380000000" fail. Null or empty input returns false before the regex runs.
     */
    public static boolean isPhoneNumber(String input) {
        if (TextUtils.isEmpty(input)) return false;
        return input.matches("^1\\d{10}$");
    }

    /**
     * Needs at least six ASCII letters or digits, with at least one of each. "abc123" passes.
     * "123456" fails the letter lookahead, and "abc 123" fails because a space is outside the
     * allowed set.
     */
    public static boolean isValidPassword(String input) {
        if (TextUtils.isEmpty(input)) return false;
        return input.matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,}$");
    }

    /**
     * for register
     */
    public static void onRegisterSuccess(Context context, String username, String password,RegisterResultData registerResultData) {
        // Resets per-user state and records the account and password first, so the register result
        // is written into the freshly prepared session.
        prepareUserSession(registerResultData.getUid(), username, password);
        UserInfo.saveRegisterResultData(registerResultData);
    }

    public static void onLoginSuccess(final Context context, final String username, final String password, final LoginResultData loginResultData) {
        // An invalid result is only reported. Nothing is saved and the current session is left
        // untouched.
        if (!loginResultData.isValid()) {
            reportInvalidLoginData(loginResultData);
        } else {
            final String uid = loginResultData.getUid();
            // The previous uid, owner flag and org code are read before anything is overwritten,
            // because the authority-change and cache-clearing checks below compare against them.
            String oldUid = UserInfo.getUserInfo().getUid();
            String oldIsOwner = UserInfo.getUserInfo().getIsOwner();
            String oldOrgCode = UserInfo.getUserInfo().getOrgCode();

            prepareUserSession(uid, username, password);
            AppInfo appInfo = AppInfo.getInstance();
            // Records that a user is logged in and that the last session did not end in a logout;
            // onLoginEntCodeException sets the opposite logout flag.
            appInfo.setLastUserLogout(false);
            appInfo.setEverUserLogin(true);

            UserInfo.saveLoginResultData(loginResultData);

            // Read again after saving so the steps below see the new values. A null result skips
            // all of the per-user setup, but the delayed file check still runs.
            final UserInfo userInfo = UserInfo.getUserInfo();
            if (userInfo != null) {
                ImManager.needReconnect = false;
                new ConfigHandler(context.getApplicationContext()).applyConfigData(userInfo.getConfData());

                // The home-page list is rebuilt only when the owner flag or org code moved, and
                // then only for users who are neither admin nor owner.
                if (isAuthorityChanged(oldIsOwner, oldOrgCode)) {
                    PreferenceHelper.setAuthorityChangedCommit(true);
                    if (!ApiUrls.isAdminOrOwner()) {
                        // The saved list is extended in place. One item goes to the front and the
                        // rest are appended in the order of the checks below, each only when its
                        // permission holds, so the final order follows this sequence.
                        List<FirstPageItem> firstPageItems = FirstPageManager.loadItems();
                        //更新首页常用报表
                        if (ReportPermissions.isSubordinatesPlanViewOnly()) {
                            firstPageItems.add(0, new FirstPageItem("11", null, null, 0));
                        }
                        if (ReportPermissions.canViewWorkTrack()) {
                            firstPageItems.add(new FirstPageItem("6", null, null, 0));
                        }
                        if (ReportPermissions.canViewAttendanceStatis()) {
                            firstPageItems.add(new FirstPageItem("10", null, null, 0));
                        }

                        if (ReportPermissions.canViewVisitRankings()) {
                            firstPageItems.add(new FirstPageItem("8", null, null, 0));
                        }
                        if (ReportPermissions.canViewNewCustomerRankings()) {
                            firstPageItems.add(new FirstPageItem("9", null, null, 0));
                        }

                        if (ReportPermissions.canViewPsiOrderStatis()) {
                            firstPageItems.add(new FirstPageItem("15", null, null, 0));
                        }
                        if (ReportPermissions.canViewPsiOrderStatisReport()) {
                            firstPageItems.add(new FirstPageItem("16", null, null, 0));
                        }

                        if (ReportPermissions.canViewPsiReceiptStatis()) {
                            firstPageItems.add(new FirstPageItem("18", null, null, 0));
                        }

                        if (ReportPermissions.canViewPsiCustomerOrderStatis()) {
                            firstPageItems.add(new FirstPageItem("21", null, null, 0));
                        }
                        if (ReportPermissions.canViewPsiSaleStatis()) {
                            firstPageItems.add(new FirstPageItem("22", null, null, 0));
                        }
                        if (ReportPermissions.canViewPsiSaleProfitStatis()) {
                            firstPageItems.add(new FirstPageItem("17", null, null, 0));
                        }
                        if (ReportPermissions.canViewPsiCustomerOrderSummary()) {
                            firstPageItems.add(new FirstPageItem("19", null, null, 0));
                        }
                        if (ReportPermissions.canManagePsiStoreSumCheck()) {
                            firstPageItems.add(new FirstPageItem("20", null, null, 0));
                        }
                        if (ReportPermissions.canViewPsi()) {
                            firstPageItems.add(new FirstPageItem("24", null, null, 0));
                        }
                        if (ReportPermissions.hasNoAccess()) {
                            firstPageItems.add(new FirstPageItem("23", null, null, 0));
                        }
                        if (ReportPermissions.canViewPsiCustomerOrderReport()) {
                            firstPageItems.add(new FirstPageItem("25", null, null, 0));
                        }
                        if (ReportPermissions.canViewPsiSaleStatisReport()) {
                            firstPageItems.add(new FirstPageItem("26", null, null, 0));
                        }
                        if (ReportPermissions.canViewHqtSaleWorkExecution()) {
                            firstPageItems.add(new FirstPageItem("27", null, null, 0));
                        }
                        // Writes the extended list back so the home page shows it from now on.
                        FirstPageManager.saveItemsSynced(firstPageItems, false, false);
                    }
                }

                // Clears file caches when there was no previous uid or it differs. For example,
                // old "" or "A" with new "B" clears them, while a repeat login as "A" keeps them.
                if (TextUtils.isEmpty(oldUid) || !oldUid.equals(uid)) {
                    FileCache.clearAll();
                }

                String clientManagerInfo = userInfo.getClientManagerInfo();
                // Applied only when the response carried client-manager settings; null skips it.
                if (clientManagerInfo != null) {
                    UserSettingsUploadAndSaveUtil.applyUserSettingsJson(clientManagerInfo);
                }
                // Runs after config and settings are applied, so anything it notifies sees the new
                // user's state.
                BaseManager.notifyUserChanged();
            }
            // Runs even when userInfo was null. The actual check happens later on a pool thread,
            // so this call returns at once.
            verifySavedUserInfo(uid, loginResultData);

            DesktopWidgetUpdater.refresh(WidgetType.ALL);
        }
    }

    private static void reportInvalidLoginData(final LoginResultData loginResultData) {
        // Joins the identifying fields, then appends the collected debug logs. The text is posted
        // as a caught exception, so the app keeps running.
        String loginData = "login result data is invalid :\n"
                + "uid = " + loginResultData.getUid() + "\n"
                + "telPhone" + loginResultData.getTelPhone()
                + "entCode" + loginResultData.getEntCode()
                + "empCode" + loginResultData.getEmpCode()
                + "orgCode" + loginResultData.getOrgCode();
        loginData = loginData + "\n\n" + DebugLogger.collectLogs();
        CrashReport.postCatchedException(new RuntimeRemoteException(loginData));
    }

    private static void verifySavedUserInfo(final String uid, final LoginResultData loginResultData) {
        // Runs on a cached pool thread so the caller is not blocked by the wait or the file read.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {

                try {
                    // Sleeps 5 s before reading the file that the login save produces. An
                    // interrupt only prints a stack trace, and the read still goes ahead.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                File directory = new File(AppUtils.getSharedPrefsDir(SOSApplication.getAppContext()));
                // Reads the shared-preferences XML for this uid straight from disk; uid 42 gives
                // user_info_uid_42.xml in the app's shared-prefs directory.
                File uidFile = new File(directory, "user_info_uid_" + uid + ".xml");

                XmlPullParser parser = Xml.newPullParser();
                FileReader reader = null;
                String currentUid = null;
                String phoneNumber = null;
                String entCode = null;
                String empCode = null;
                String orgCode = null;

                try {
                    reader = new FileReader(uidFile);
                    parser.setInput(reader);

                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                // For each string element, the first attribute is taken as the key
                                // and the text that follows as its value. Only the five keys below
                                // are kept; other elements and keys are passed over.
                                if ("string".equals(parser.getName())) {
                                    String key = parser.getAttributeValue(0);
                                    // Moves to the element's text node. For an empty element the
                                    // parser lands on the end tag, whose text is null, so the
                                    // value stays null.
                                    parser.next();
                                    String value = parser.getText();
                                    if ("uid".equals(key)) {
                                        currentUid = value;
                                    } else if ("tel_phone".equals(key)) {
                                        phoneNumber = value;
                                    } else if ("ent_code".equals(key)) {
                                        entCode = value;
                                    } else if ("emp_code".equals(key)) {
                                        empCode = value;
                                    } else if ("org_code".equals(key)) {
                                        orgCode = value;
                                    }
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the reader whatever the outcome of the parse.
                    FileUtils2.closeQuietly(reader);
                }

                // One missing or empty value among the five is enough to post a report with all
                // values read plus the full login result as JSON. When all five are present,
                // nothing is sent.
                if (TextUtils.isEmpty(currentUid) || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(entCode) || TextUtils.isEmpty(empCode) || TextUtils.isEmpty(orgCode)) {
                    String crashInfo = "登录保存数据后再载入UserInfo文件发生异常: "
                            + "\nuid=" + currentUid + "\nphoneNumber='" + phoneNumber + "\nentCode=" + entCode + "\nempCode=" + empCode + "\norgCode='" + orgCode
                            + "\n\nloginResultData : " + new Gson().toJson(loginResultData);
                    CrashReport.postCatchedException(new RuntimeException(crashInfo));
                }
            }
        });
    }

    /**
     * for login entcode exception
     * @param context
     * @param phoneNumber
     */
    public static void onLoginEntCodeException(final Context context, final String phoneNumber, final String uid, final UserInfo2 userInfo2) {
        // Prefers the phone from the server's user data and falls back to the typed number only
        // when that is empty.
        final String realPhoneNumber = userInfo2.getTelPhone();
        // Passing a null password leaves any saved password as it was, because prepareUserSession
        // skips empty values.
        prepareUserSession(uid, TextUtils.isEmpty(realPhoneNumber) ? phoneNumber : realPhoneNumber, null);

        AppInfo appInfo = AppInfo.getInstance();
        // Marks the last session as logged out while still recording that a user has logged in
        // before.
        appInfo.setLastUserLogout(true);
        appInfo.setEverUserLogin(true);

        UserInfo.saveLoginEntCodeExceptionResultData(userInfo2);
    }

    /**
     * Closes open databases, then resets the DAO singleton only on an account switch. It then
     * drops template and IM caches and stores the account and password. An empty account or
     * password leaves the stored value unchanged.
     */
    public static void prepareUserSession(final String uid, final String account, final String passwordMD5) {
        AppInfo appInfo = AppInfo.getInstance();

        final Context appContext = SOSApplication.getAppContext();
        // Closes the database before the singletons tied to it are reset below.
        DbOperator.closeDb(appContext);

        //切换账号时才清数据库，清空数据库单例，appInfo保存lastUid
        if (!TextUtils.isEmpty(appInfo.getLastLoginUid()) && appInfo.getLastLoginUid().equals(uid)) {
            Logs.info("loginValidate", "lastLoginUid = " + appInfo.getLastLoginUid() + "与当前的uid = " + uid + " 一致，不需要清空数据库单例");
        } else {
            Logs.info("loginValidate", "lastLoginUid = " + appInfo.getLastLoginUid() + "与当前的uid = " + uid + " 不一致，需要清空数据库单例");
            appInfo.setLastLoginUid(uid);

            DaoManager.resetInstance();
        }
        TemplateManager.logout();

        clearImCaches();

        // Both close-all calls run under the class lock, so only one thread at a time runs them
        // through this method.
        synchronized (LoginManager.class)
        {
            DbUtils.closeMap();
            DbOperator.closeAll();
        }

        if (!TextUtils.isEmpty(account)) {
            appInfo.setSavedPhoneNumber(account);
        }
        // UserInfo is used without a null check, so getUserInfo must return an object here.
        UserInfo userInfo = UserInfo.getUserInfo();
        if (!TextUtils.isEmpty(account)) {
            userInfo.setTelPhone(account);
        }
        if (!TextUtils.isEmpty(passwordMD5)) {
            userInfo.setSavedPasswordMD5(passwordMD5);
        }
    }

    /**
     * True when the new owner flag is non-empty and differs from the old one, or when the new org
     * code is non-empty and differs. An empty new value never counts as a change. For example,
     * owner "0" to "1" gives true, while an empty new owner flag with an unchanged org code gives
     * false.
     */
    private static boolean isAuthorityChanged(String oldIsOwner, String oldOrgCode) {
        String isOwner = UserInfo.getUserInfo().getIsOwner();
        String orgCode = UserInfo.getUserInfo().getOrgCode();
        Logs.debug("TestAuthority", isOwner + ", " + oldIsOwner + ",,," + orgCode + ", " + oldOrgCode);

        boolean authorityChanged = true;
        if (!TextUtils.isEmpty(isOwner) && !isOwner.equals(oldIsOwner)) {
            Logs.debug("TestAuthority", "AuthorityChanged4");

        } else if (!TextUtils.isEmpty(orgCode) && !orgCode.equals(oldOrgCode)) {
            Logs.debug("TestAuthority", "AuthorityChanged5");

        } else {
            Logs.debug("TestAuthority", "AuthorityChanged6");
            authorityChanged = false;
        }

        return authorityChanged;
    }

    public static void releaseUserData() {
        // Frees the guest session first, then closes every activity the helper tracks.
        GuestSession.free();
        ActivityManagerHelper.finishAllActivities();
    }

    public static void updateLoginState(Context context) {
        AppInfo appInfo = AppInfo.getInstance();
        UserInfo userInfo = UserInfo.getUserInfo();
        // Null means no user, so the uid and both flags are cleared. Otherwise the uid is stored
        // and the user is marked as having logged in and then logged out.
        if (userInfo == null) {
            appInfo.setLastLoginUid("");
            appInfo.setEverUserLogin(false);
            appInfo.setLastUserLogout(false);
        } else {
            appInfo.setLastLoginUid(userInfo.getUid());
            appInfo.setEverUserLogin(true);
            appInfo.setLastUserLogout(true);
        }
    }

    public static String getPaddedDeviceId(Context context) {
        // Pads the device id with PaddingUtil.padding(18 minus its length). A 16-character id asks
        // for 2 padding characters, giving 18 when padding(n) yields n characters.
        String originalPassword = DeviceInfo.getUniqueId(context);
        int spaceCount = 18 - originalPassword.length();
        originalPassword = originalPassword + PaddingUtil.padding(spaceCount);
        return originalPassword;
    }


    public static void clearImCaches() {
        // Sets the IM customer map, the friend-settings map and the customer-settings map to null,
        // so no IM data from the previous user stays in memory.
        SOSApplication.getInstance().setIMCustomerMap(null);
        SOSApplication.getInstance().setmFriendSettingsMap(null);
        IMCustomerSettings.setSettingsMap(null);
    }

    /**
     * 显示服务到期提醒
     * @param activity
     */
    public static void showServiceExpireNotice(Activity activity) {
        UserInfo userInfo = UserInfo.getUserInfo();
        String entStatus = userInfo.getEntStatus();
        int remainDays = userInfo.getRemainDays();
        // Shows the notice only when entStatus is "1" or "-2" and isRemindDay passes. A remainDays
        // of zero or less picks the expired text. Otherwise the count is shown in doubly enlarged,
        // colored HTML between two resource strings.
        if (("1".equals(entStatus) || "-2".equals(entStatus))
                && isRemindDay(remainDays)) {
            //企业状态为1或-2时，剩余天数为30天、15天或不超过5天时提示
            ServerExpireActivity.startWithButtons(activity, remainDays <= 0 ? ResourceHelper.getString2(R.string.nindefuwuyidaoqi) :
                            Html.fromHtml(ResourceHelper.getString2(R.string.fuwuqishengyu_big_) + "<" + "big>" +
                                    "<" + "big>" +
                                    "<font " + "color=\"#FC706E\">" + remainDays + "</font>" +
                                    "</big>" +
                                    "</big>" + ResourceHelper.getString2(R.string.tian)),
                    ResourceHelper.getString2(R.string.qingjishiyanzhangfuwuqi_yi),
                    ResourceHelper.getString2(R.string.lianxikefu), ResourceHelper.getString2(R.string.pass));
        }
    }

    private static boolean isRemindDay(int remainDays) {
        // True at exactly 30 or 15 days, and at 5 or fewer, including zero and negative values.
        // For example, 20 or 6 return false.
        if (remainDays == 30 || remainDays == 15) {
            return true;
        }
        return remainDays <= 5;
    }

    /**
     * 自动登录，防止试用期到期后用户一直不主动进行登录操作
     * @param activity
     */
    public static void autoLogin(final Activity activity) {
        UserInfo userInfo = UserInfo.getUserInfo();
        String phone = userInfo.getTelPhone();
        // Checks the saved phone again. Success repeats onLoginSuccess with an empty password,
        // which keeps the saved password, and then shows the expiry notice. Every other callback
        // except onUserDisabled logs out, and onUserDisabled does nothing.
        PhoneCheckRequest.checkPhone(phone, new PhoneCheckRequest.PhoneCheckListener() {
            @Override
            public void onCheckSuccess(String centerToken, LoginResultData data) {
                LoginManager.onLoginSuccess(activity, UserInfo.getUserInfo().getTelPhone(), "", data);
                showServiceExpireNotice(activity);
            }

            @Override
            public void dismissDialog() {
                logout(activity);
            }

            @Override
            public void onNotRegistered() {
                logout(activity);
            }

            @Override
            public void onAlreadyRegistered() {
                logout(activity);
            }

            @Override
            public void onUserFound(UserInfo2 userInfo2) {
                logout(activity);
            }

            @Override
            public void onUserPending(UserInfo2 userInfo2) {
                logout(activity);
            }

            @Override
            public void onUserDisabled(UserInfo2 userInfo2) {

            }

            @Override
            public void onUserLocked(UserInfo2 userInfo2) {
                logout(activity);
            }

            @Override
            public void onUserRemoved(UserInfo2 userInfo2) {
                logout(activity);
            }

            @Override
            public void onMessage(String msg) {
                logout(activity);
            }
        });
    }

    /**
     * The logout request is built before LogoutUtil clears user data, because buildLogoutJson
     * reads the account from UserInfo. The check's answer comes on the HTTP pool's thread, which
     * has no Looper, so the handler is bound to the main one.
     */
    private static void logout(Context context){
        Handler handler = new Handler(Looper.getMainLooper());
        LoginRequester loginRequester = new LoginRequester(context, handler);
        // Builds the request while UserInfo still holds the account; the clearing steps after the
        // post wipe it.
        JSONObject jsonObject = buildLogoutJson(context);
        loginRequester.postData(jsonObject);
        Logs.info("loginValidate", "logout success");
        Logs.info("user_logout", "user logout when account in abnormal state");
        Logs.flush();
        // After the request is posted and logs are flushed, it clears the local session, then
        // session and user preferences, and finally runs the kick-out path with the removal
        // message.
        LogoutUtil.logout2(context,false);
        PreferenceHelper.clearSessionData();
        PreferenceHelper.clearAllUserData();
        LogoutUtil.kickOutOnLoginOnAnotherPhone(context, ResourceHelper.getString2(R.string.ninyijingbeiguanliyuanyichuqi));
    }

    private static JSONObject buildLogoutJson(Context context){
        JSONObject jsonObject = new JSONObject();
        // A JSONException keeps whatever fields were already put, and the object is returned
        // either way.
        try {
            jsonObject.put("account", UserInfo.getUserInfo().getAccount());
            jsonObject.put("deviceId", DeviceInfo.getLegacyDeviceId(context));
            Logs.info("loginValidate", "logout: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
