/*
 * Holds shared helpers for Duang records. prepareDuang fills derived fields before a record is
 * saved. The remind count lives in preferences: refreshDuangCount starts DuangCountTask, which
 * calls updateRemindCount, and that posts the stored count over EventBus when asked. dispatchDuang
 * opens an incoming Duang on screen when the app is in the foreground, and otherwise shows a
 * system notification.
 */
package com.talnodex.duang.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.message_receive.ImManager;
import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.util.AccessGuard;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

/**
 * 帮助类
 * 负责对Duang做一些预处理操作
 * 更新remindcount值并通知刷新
 */
public class DuangUtils {
    /**
     * DuangSendTask and DuangStateTask hold this around their database writes and events. It is
     * separate from the class monitor used by the synchronized count methods.
     */
    public static final Object LOCK = new Object();

    public static void prepareDuang(Duang duang){
        if(duang != null){
            //处理未确认个数
            int entCount = FormatUtils.parseIntSafe(duang.getEntCount());
            int allCount = FormatUtils.parseIntSafe(duang.getAllCount());
            duang.setUnConfirmCount(allCount > entCount ? (allCount - entCount) : 0);

            String images = duang.getImage();
            if(!TextUtils.isEmpty(images)){
                // Only the first semicolon-separated path is kept and resolved to a server URL. A
                // string made only of separators splits to an empty array, which the length check
                // skips.
                String[] imageArr = images.split(";");
                if(imageArr.length>0){
                    String image = ApiUrls.resolveServerUrl(imageArr[0]);
                    duang.setImage(image);
                }
            }
        }
    }

    /**
     * Synchronized on the class, like setRemindCount and updateRemindCount, so a read can't
     * interleave with an update.
     */
    public synchronized static int getRemindCount() {
        return PreferenceHelper.getDuangUnconfirmedCount();
    }

    public synchronized static void setRemindCount(int i) {
        PreferenceHelper.setDuangUnconfirmedCount(i);
    }


    /**
     * Posts the current count first, then a second event with no payload; both event codes are
     * passed as given.
     */
    private static void postDuangEvents() {
        EventBus.getDefault().post(new DuangMessage(1073741831, getRemindCount()));
        EventBus.getDefault().post(new DuangMessage(1073741830));
    }


    public static void refreshDuangCount(boolean needOrderBy){
        // Uses the shared thread pool so a count refresh doesn't wait behind other AsyncTasks on
        // the serial executor.
        new DuangCountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,needOrderBy);
    }

    public synchronized static void updateRemindCount(int i, boolean needOrderBy) {
        // A negative count is stored as 0.
        setRemindCount(i < 0? 0 : i);
        // Without the flag the count is saved silently and no EventBus events are posted.
        if(needOrderBy){
            postDuangEvents();
        }
    }

    /**
     * Marks this Duang as needing notification, then flushes any pending IM notifications.
     */
    static void handleSilentDuang(Duang duang){
        PreferenceHelper.setDuangNeedNotify(true);
        PreferenceHelper.setDuangNeedNotifyCode(duang.getDuangCode());
        checkImMessages();
    }

    private static void checkImMessages(){
        if(ImManager.getInstance().getNotifier().hasPending()){
            ImManager.getInstance().getNotifier().notifyPending();
        }
    }

    /**
     * In the foreground the Duang is opened directly. In the background the pending-notify flags
     * are set, a system notification is shown, and pending IM notifications are flushed.
     */
    static void dispatchDuang(final Duang duang) {
        if(SOSApplication.getInstance().isForeground()){
            showDuangOnActivity(duang);
        }else {
            PreferenceHelper.setDuangNeedNotify(true);
            PreferenceHelper.setDuangNeedNotifyCode(duang.getDuangCode());
            showDuangNotification(duang);
            checkImMessages();
        }
    }

    private static void showDuangOnActivity(final Duang duang) {
        // Nothing opens when the user created it and the send type is "1" and the send state is
        // "-1", all three together.
        if ("1".equals(duang.getIsMyCreate()) && "1".equals(duang.getSendType()) && "-1".equals(duang.getSendState())) {
            return;
        }
        // The runnable is posted to the main looper, so the detail screen opens on the main thread
        // whatever thread called this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Login and a resumed current activity are checked when the runnable runs, not
                // when it is posted; only then are the pending-notify flags cleared and the detail
                // opened.
                if(ApiUrls.isLoggedIn() && SOSApplication.getInstance().currentActivity != null && SOSApplication.getInstance().currentActivity.isResumed){
                    PreferenceHelper.setDuangNeedNotify(false);
                    PreferenceHelper.setDuangNeedNotifyCode(null);
                    DuangNavigator.openDetail(SOSApplication.getInstance().currentActivity, duang);
                }
            }
        });
    }

    private static void showDuangNotification(final Duang duang) {
            // A notification appears only when AccessGuard.isRestricted is true, the user has
            // notifications enabled, and the sender's employee record is found by uid.
            if (AccessGuard.isRestricted()) {
                String title = ResourceHelper.getString2(R.string.ninyouyitiaobidaxiaoxi);
                UserInfo userInfo = UserInfo.getUserInfo();
                if (userInfo.isNotificationEnable()) {
                    Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, duang.getUid());
                    if (emp != null) {
                        String name = emp.getName();
                        // An empty Duang body falls back to the title text.
                        String content = TextUtils.isEmpty(duang.getContent()) ? title : duang.getContent();
                        Intent intentToLaunch = new Intent();
                        intentToLaunch.setClass(SOSApplication.getAppContext(), MainFragmentActivity.class);
                        // Request code 0 with FLAG_ONE_SHOT; the intent only opens
                        // MainFragmentActivity and carries no Duang data.
                        PendingIntent pendingIntent = PendingIntent.getActivity(SOSApplication.getAppContext(), 0, intentToLaunch, PendingIntent.FLAG_ONE_SHOT);
                        CommonUtils.showNotification(SOSApplication.getAppContext(), title, name, content, pendingIntent, DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent : R.drawable.notify_icon,
                                1000, null, 1);
                    }
                }
        }
    }

}
