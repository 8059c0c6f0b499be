/*
 * Backs the PC-login settings screen. It reads the notification flag from UserInfo, flips it on
 * request, and can confirm a pending PC login through ScanLoginManager. loadNotificationState
 * should run before toggleNotification: the cached flag starts false, so without it the first
 * toggle would always turn notifications on.
 */
package com.talnodex.scan.presenter;

import android.app.Activity;

import com.talnodex.data.UserInfo;
import com.talnodex.net.generic.SimpleRequest.SimpleUiListener;
import com.talnodex.scan.login.ScanLoginManager;
import com.talnodex.scan.view.ScanLoginSettingView;

public class PcLoginSettingPresenter {
    private final ScanLoginSettingView view;
    private boolean notificationEnabled;
    private final ScanLoginManager loginManager;

    public PcLoginSettingPresenter(ScanLoginSettingView view) {
        this.view = view;
        loginManager = new ScanLoginManager();
    }

    public void loadNotificationState() {
        notificationEnabled = UserInfo.getUserInfo().isNotificationEnableOnPcClientLogin();
        if (notificationEnabled) view.showNotificationOn();
        else view.showNotificationOff();
    }

    public void close() {
        view.finishPage();
    }

    /**
     * On success the change is broadcast first, then the stored PC key and OS name are cleared,
     * and the page closes last.
     */
    public void requestPcLogin(Activity activity) {
        loginManager.confirmLogin(activity, new SimpleUiListener(){
            @Override
            public void onSuccess() {
                loginManager.broadcastLoginStatusChanged();

                loginManager.clearLoginInfo();
                view.finishPage();
            }
        });
    }

    /**
     * Both branches broadcast the change before the setting is updated locally and uploaded.
     */
    public void toggleNotification() {
        notificationEnabled = !notificationEnabled;
        if (notificationEnabled) {
            loginManager.broadcastLoginStatusChanged();

            loginManager.enableLoginNotification();
            view.showNotificationOn();
        } else {
            loginManager.broadcastLoginStatusChanged();

            loginManager.disableLoginNotification();
            view.showNotificationOff();
        }
    }
}
