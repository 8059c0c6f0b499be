/*
 * Turns scanned QR text into a typed result and manages the PC-login state kept on the shared
 * UserInfo singleton. parseScanResult tries login JSON first, then friend JSON, then a URL, and
 * returns the first one that fits. saveLoginInfo and clearLoginInfo write and reset the PC key and
 * OS name that the login presenters later read. Changes to login or notification state are
 * announced through a local broadcast, and notification toggles are also uploaded.
 */
package com.talnodex.scan.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.net.generic.SimpleRequest;
import com.talnodex.net.generic.SimpleRequest.SimpleUiListener;
import com.talnodex.scan.result.ScanResultAddFriend;
import com.talnodex.scan.result.ScanResultAddFriend.FriendInfo;
import com.talnodex.scan.result.ScanResultData;
import com.talnodex.scan.result.ScanResultLoginInfo;
import com.talnodex.scan.result.ScanResultLoginInfo.LoginInfo;
import com.talnodex.scan.login.result.ScanResultUrl;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

import java.net.URL;

public class ScanLoginManager {

    @Nullable
    public ScanResultData parseScanResult(@Nullable String textFromQrCode) {
        // Null and "" both give null, as does every text that matches none of the three formats
        // below.
        if (TextUtils.isEmpty(textFromQrCode)) return null;

        LoginInfo loginInfo = null;
        try {
            // A fresh Gson is used for each attempt. A parse failure is only logged, which leaves
            // loginInfo null so the next format is tried.
            loginInfo = new Gson().fromJson(textFromQrCode, LoginInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A login result needs a non-empty pcKey, so JSON without that key falls through to the
        // friend check.
        if (loginInFoNotNull(loginInfo)) return new ScanResultLoginInfo(loginInfo);

        FriendInfo friendInfo = null;
        try {
            // FriendInfo declares no fields, so any JSON object that reaches this point parses to
            // a non-null instance and is returned as a friend result. Text that is not a JSON
            // object throws and moves on to the URL check.
            friendInfo = new Gson().fromJson(textFromQrCode, FriendInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (friendInfoNotNull(friendInfo)) return new ScanResultAddFriend(friendInfo);

        URL url = null;
        try {
            // new URL only accepts text with a protocol it knows, such as http; anything else
            // throws and the method ends with null.
            url = new URL(textFromQrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlNotNull(url)) return new ScanResultUrl(url);

        return null;
    }

    /**
     * Copies into UserInfo the fields that PcLoginPresenter later sends to the server. A null
     * argument leaves the stored values untouched.
     */
    public void saveLoginInfo(LoginInfo loginInfo) {
        if (null != loginInfo) {
            UserInfo userInfo = UserInfo.getUserInfo();
            userInfo.setPcKey(loginInfo.getPcKey());
            userInfo.setPcOsTypeName(loginInfo.getOsTypeName());
        }
    }


    public void confirmLogin(Activity activity, SimpleUiListener simpleUiListener) {
        SimpleRequest.start(activity, simpleUiListener);
    }

    /**
     * The action string matches the one PcLoginPresenter sends, so receivers handle both as the
     * same event. LocalBroadcastManager keeps the broadcast inside this app.
     */
    public void broadcastLoginStatusChanged() {
        final Context appContext = SOSApplication.getAppContext();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(appContext);
        Intent intent = new Intent();
        intent.setAction("com.talnodex.management.scanLoginPCClientLoginStatusChanged");
        manager.sendBroadcast(intent);
    }

    /**
     * Resets the values set by saveLoginInfo, plus the login time, using "" and 0 rather than
     * null.
     */
    public void clearLoginInfo() {
        UserInfo.getUserInfo().setPcOsTypeName("");
        UserInfo.getUserInfo().setPcKey("");
        UserInfo.getUserInfo().setPcLoginSysTime(0);
    }

    /**
     * The flag is set locally first, then uploadPcLoginSetting sends it.
     */
    public void enableLoginNotification() {
        UserInfo.getUserInfo().setNotificationEnableOnPcClientLogin(true);
        UserSettingsUploadAndSaveUtil.uploadPcLoginSetting();
    }

    public void disableLoginNotification() {
        UserInfo.getUserInfo().setNotificationEnableOnPcClientLogin(false);
        UserSettingsUploadAndSaveUtil.uploadPcLoginSetting();
    }


    private boolean loginInFoNotNull(LoginInfo loginInfo) {
        return loginInfo != null && !TextUtils.isEmpty(loginInfo.getPcKey());
    }

    private boolean friendInfoNotNull(FriendInfo friendInfo) {
        return friendInfo != null;
    }

    private boolean urlNotNull(URL url) {
        return url != null;
    }
}
