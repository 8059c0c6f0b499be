/*
 * Turns plugin push payloads into one two-button dialog, which is built on first use and then
 * reused. onPushReceived parses the JSON and keeps only install messages from another employee. On
 * the main thread it then stores the message and its notice and marks a show as pending. markReady
 * marks the page ready. Both paths call tryShowDialog, which acts only when both flags are set and
 * a notice exists.
 */
package com.talnodex.ent_plugin.data.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.ent_plugin.data.entity.PluginPushMsg;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ViewUtils;
import com.xingray.activitydialog.ActivityDialogBuilder;
import com.xingray.activitydialog.ActivityDialogViewHandler;

public class PluginPushDialogManager {
    /**
     * getInstance reads this without the lock; volatile keeps a thread from seeing it before the
     * constructor has finished.
     */
    private static volatile PluginPushDialogManager instance;

    public static PluginPushDialogManager getInstance() {
        if (instance == null) {
            synchronized (PluginPushDialogManager.class) {
                if (instance == null) {
                    instance = new PluginPushDialogManager();
                }
            }
        }
        return instance;
    }

    private PluginPushDialogManager() {
    }

    private PluginPushMsg pushMsg;// 通知，仅在有新插件安装时显示
    /**
     * Set on each accepted push and cleared after a show or refresh, so each push leads to at most
     * one show.
     */
    private boolean pendingShow;// 等待显示
    /**
     * Set only by markReady and never cleared, so after that every accepted push shows at once.
     */
    private boolean pageReady;
    private ActivityDialogBuilder dialog;
    private PluginInfo notice;
    private PluginPushDialogViewHolder viewHolder;

    public void onPushReceived(String data) {
        // Parsed into a local, so a payload that fails to parse leaves msg null and is dropped below.
        PluginPushMsg msg = null;
        try {
            msg = new Gson().fromJson(data, PluginPushMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Drops any actionType other than "1" and pushes whose employee code equals the current
        // user's. TextUtils.equals also treats two null codes as equal, so such a push is dropped
        // too.
        if (msg == null
                || !msg.isInstall()
                || TextUtils.equals(msg.getEmployeeCode(), UserInfo.getUserInfo().getEmpCode())  // 添加异常：自己安装的插件不提示通知
        ) {
            return;
        }

        final PluginPushMsg received = msg;

        // The state is updated and the dialog shown on the main thread, whatever thread delivered the push.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pushMsg = received;
                notice = received.getNotice();
                pendingShow = true;
                tryShowDialog();
            }
        });
    }

    /**
     * A push that arrives before this call waits with pendingShow set and is shown here.
     */
    public void markReady() {
        pageReady = true;
        tryShowDialog();
    }

    private void tryShowDialog() {
        if (pageReady && pendingShow && notice != null) {
            final Context context = SOSApplication.getAppContext();

            if (dialog == null) {
                dialog = new ActivityDialogBuilder(context)
                        .setContentLayout(R.layout.dialog_plugin_info_two_button)
                        .setWidth(ViewUtils.dpToPx(context, 300.0F))
                        .setViewHandler(new ActivityDialogViewHandler() {
                            @Override
                            protected void onViewCreated(View view) {
                                // Runs when the dialog's view is created and binds whatever notice
                                // the field holds at that moment.
                                viewHolder = new PluginPushDialogViewHolder(context, view);
                                viewHolder.bindNotice(notice);

                                viewHolder.setLeftClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });

                                // pushMsg is read at click time, so the detail page opens for the
                                // most recently accepted push.
                                viewHolder.setRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //插件详情
                                        PluginDetailActivity.startWithContext(context, pushMsg.getPluginId());

                                        dismiss();
                                    }
                                });
                            }
                        });
            }

            // 弹窗已显示时只刷新内容
            if (dialog.isShowing() && viewHolder != null) {
                viewHolder.bindNotice(notice);
            } else {
                dialog.show();
            }

            // Not reached when notice is null, so the flag then stays set.
            pendingShow = false;
        }
    }

}
