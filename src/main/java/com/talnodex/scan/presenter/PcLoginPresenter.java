/*
 * Drives the PC-login authorization screen. Each poll checks whether the scanned code is still
 * within its five-minute window and, if so, sends the user's uid, PC key, OS name and session id
 * to the server. The network call runs on a cached thread pool, and every result is posted back to
 * the UI thread before it touches the view. Once the code has expired the timedOut flag stays set,
 * so the first expired poll shows a hint and later polls send the user back to scanning.
 */
package com.talnodex.scan.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.scan.view.AuthorizeLoginView;
import com.talnodex.util.ThreadUtils;

public class PcLoginPresenter {
    private final AuthorizeLoginView view;
    /**
     * Set once and never cleared for the life of this presenter.
     */
    private boolean timedOut = false;
    final private CompositeTenantRouter api;

    public PcLoginPresenter(AuthorizeLoginView view) {
        this.view = view;
        api = new CompositeTenantRouter(SOSApplication.getAppContext());
    }

    /**
     * createdTime is an epoch-millisecond value that is compared against System.currentTimeMillis.
     */
    public void poll(long createdTime) {
        if (timedOut) view.navigateToScanInfo();
        else requestLoginStatus(createdTime);
    }

    private void requestLoginStatus(long created_sys_time) {
        // the scanned code expires after five minutes
        if (System.currentTimeMillis() - created_sys_time > 300000L) {
            timedOut = true;
            view.showInvalidLoginHint();
        } else {
            // These values are read on the calling thread before the task is queued, so the
            // request uses what UserInfo held at poll time.
            final String uid = UserInfo.getUserInfo().getUid();
            final String pcKey = UserInfo.getUserInfo().getPcKey();
            final String osTypeName = UserInfo.getUserInfo().getPcOsTypeName();
            final String sessionId = UserInfo.getUserInfo().getSessionId();
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // The Boolean result is not inspected; any onSuccess counts as an accepted
                    // login.
                    api.setPcQuickMarkInfo(uid, pcKey, osTypeName, sessionId, new DataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //发消息, 通知管理中心更新【PC客户端登录状态】
                                    final Context appContext = SOSApplication.getAppContext();
                                    // Uses the same action as
                                    // ScanLoginManager.broadcastLoginStatusChanged and is sent
                                    // before the page closes.
                                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(appContext);
                                    Intent intent = new Intent();
                                    intent.setAction("com.talnodex.management.scanLoginPCClientLoginStatusChanged");
                                    manager.sendBroadcast(intent);

                                    view.finishPage();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorCode, final String errorMsg) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showToast(errorMsg);
                                }
                            });
                        }
                    });
                }
            });
        }
    }


}
