/*
 * Turns SDK connection callbacks into app-level IM status changes, logging and flushing each event
 * first. Status changes happen only while AppInfo reports a usable login, so events that arrive
 * with no active login change nothing. A login on another device takes a different path: it raises
 * the static ImManager.needReconnect flag and pushes a connection state event instead of setting a
 * status.
 */
package com.talnodex.im.message_receive;

import com.talnodex.data.AppInfo;
import com.talnodex.im.state.ImStatusHelper;
import com.talnodex.im.state.ImStatus;
import com.talnodex.im.state.connect.ConnectEvent;
import com.talnodex.im.state.connect.ConnectStateManager;
import com.talnodex.log.Logs;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

public class ImConnectionListener implements EMConnectionListener {
    private static final String TAG = ImConnectionListener.class.getSimpleName();

    @Override
    public void onDisconnected(int error) {
        logMessage("onDisconnected:" + error);
        // Removed accounts and unrecognized disconnect codes both end in LOGOUT; only the
        // other-device code is handled differently.
        if (error == EMError.USER_REMOVED) {// 帐号被删除
            handleUserRemoved();
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {// 在别的设备登录
            handleLoginOnOtherDevice();
        } else {
            handleOtherDisconnect();
        }
    }

    @Override
    public void onConnected() {
        logMessage("onConnected");
        notifyHxLogin();
    }

    protected void handleLoginOnOtherDevice() {
        // Set before the login check, so the flag is raised even when no login is active.
        ImManager.needReconnect=true;
        // 判断是否登录
        if (AppInfo.getInstance().isLoginAvailable()) {
            ConnectStateManager.getInstance().setState(ConnectEvent.CONNECT_STATE_CHNAGED);
        }
    }

    private void handleUserRemoved() {
        // 判断是否登录
        if (AppInfo.getInstance().isLoginAvailable()) {
            ImStatusHelper.setStatus(ImStatus.LOGOUT);
        }
    }

    private void notifyHxLogin() {
        // 判断是否登录
        if (AppInfo.getInstance().isLoginAvailable()) {
            ImStatusHelper.setStatus(ImStatus.HX_LOGIN);
        }
    }

    private void handleOtherDisconnect() {
        // 判断是否登录
        if (AppInfo.getInstance().isLoginAvailable()) {
            ImStatusHelper.setStatus(ImStatus.LOGOUT);
        }
    }

    private void logMessage(String message) {
        // Flushed after every entry, as ImManager's log helper also does.
        Logs.info(TAG, message);
        Logs.flush();
    }
}
