/*
 * Runs on the IntentService worker thread when an alarm from AlarmScheduler fires, holding a
 * partial wake lock for the whole run. It does nothing unless a login is available. For the
 * unfinished check, a visit from getUnlockedTodayVisits that ends after now causes a follow-up
 * alarm to be re-armed at the latest end time. If no such visit exists, it alerts about pending
 * visits instead. The follow-up type alerts about pending visits directly. An alert lists up to
 * three visit names and a count, shown as an in-app dialog when the app is in the foreground and
 * as a notification otherwise.
 */
package com.talnodex.schedule.alarm.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.navigation.FragmentNavigator;
import com.talnodex.schedule.alarm.AlarmScheduler;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.xingray.activitydialog.ActivityDialogBuilder;
import com.xingray.activitydialog.ActivityDialogViewHandler;

import java.util.List;

public class ScheduleAlarmService extends IntentService {

    public static final String TAG = "ScheduleAlarmService";

    /**
     * These values travel as the TYPE extra: 1 for the daily unfinished check, 2 for the follow-up
     * reminder.
     */
    public static final int SERVICE_UNFINISHED = 1;
    public static final int SERVICE_VISITING_SCHEDULE = 2;

    public static final String TYPE = "TYPE";

    /**
     * Using a fixed id means a new notification replaces one still showing.
     */
    public static final int NOTIFICATION_ID = 3000;
    /**
     * This is set from each intent and is -1 when the extra is missing, which matches no case and
     * does nothing.
     */
    public int type;
    private PowerManager.WakeLock wakeLock;

    public ScheduleAlarmService() {
        super("ScheduleAlarmService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The finally block releases the wake lock on every exit, including the early returns
        // below.
        try {
            Log.i(TAG, "wakeLockAcquire");
            wakeLockAcquire();
            type = intent.getIntExtra(ScheduleAlarmService.TYPE, -1);

            // Without a usable login no visits are checked and no alarm is re-armed.
            if (!AppInfo.getInstance().isLoginAvailable()) {
                return;
            }

            switch (type) {
                case SERVICE_UNFINISHED: {

                    List<ScheduleEntity> inscheduleEntries = VisitScheduleHelper.getUnlockedTodayVisits();
                    if (CollectionUtils.isEmpty(inscheduleEntries)) {
                        return;
                    }

                    // 取仍未结束的日程中最晚的结束时间，到时再提醒
                    long timeOfEarlyEndTime = System.currentTimeMillis();
                    // Starting from now, the loop keeps the largest end time later than now.
                    // Example: at 17:30 with visits ending 17:00, 18:00 and 19:00, it ends at
                    // 19:00 with isFound true. If all had ended by 17:30, isFound stays false.
                    boolean isFound = false;
                    for (ScheduleEntity scheduleEntity : inscheduleEntries) {
                        if (scheduleEntity.getEndTime() > timeOfEarlyEndTime) {
                            timeOfEarlyEndTime = scheduleEntity.getEndTime();
                            isFound = true;
                        }
                    }

                    if (isFound) {
                        // The follow-up alarm uses request code 2. When it fires, the
                        // SERVICE_VISITING_SCHEDULE branch alerts without checking end times
                        // again.
                        AlarmScheduler.scheduleNextAlarm(this, timeOfEarlyEndTime);
                    } else {
                        // This branch is reached only when no unlocked visit today ends after now.
                        // The alert then lists the pending visits, a different query from the one
                        // above.
                        List<ScheduleEntity> unlockedScheduleEntries = VisitScheduleHelper.getPendingVisits();
                        if (CollectionUtils.isEmpty(unlockedScheduleEntries)) {
                            return;
                        }

                        sendAlert(unlockedScheduleEntries);
                    }

                    break;
                }

                // The follow-up branch alerts at once and re-arms nothing.
                case SERVICE_VISITING_SCHEDULE: {
                    Log.i(TAG, "开始提醒用户有未执行的日称了！！！！！");
                    List<ScheduleEntity> entries = VisitScheduleHelper.getPendingVisits();
                    if (CollectionUtils.isEmpty(entries)) {
                        return;
                    }
                    sendAlert(entries);
                    break;
                }
            }
        } finally {
            Log.e(TAG, "wakeLockRelease");
            wakeLockRelease();
        }
    }

    private void sendAlert(List<ScheduleEntity> entries) {
        // No dialog or notification appears when the list is empty or UserInfo reports
        // notifications disabled.
        if (CollectionUtils.isEmpty(entries) || !UserInfo.getUserInfo().isNotificationEnable()) {
            return;
        }
        //生成日程名称连接的字符串
        StringBuilder sb = new StringBuilder();
        // At most the first three names are used, each followed by a newline only if more entries
        // exist. After the third name the R.string.deng text is added when there are more than
        // three. Example: five entries give "n1\nn2\nn3\n" plus that text, then the count line.
        for (int i = 0; i < 3 && i < entries.size(); i++) {
            sb.append(entries.get(i).getName());
            if (i < entries.size() - 1) {
                sb.append("\n");
            }
            if (i == 2 && entries.size() > 3) {
                sb.append(ResourceHelper.getString2(R.string.deng));
            }
        }
        // The count is entries.size(), so it covers every entry, not only the three named.
        sb.append("\n").append(entries.size() + getString(R.string.ge) + getString(R.string.baifang) + ResourceHelper.getString2(R.string.shangweijieshu));
        final String notificationMessage = sb.toString();
        // In the foreground the dialog is built from the application context. Confirm dismisses it
        // and opens the visit screen, and cancel only dismisses.
        if (AppStateUtils.isAppForeground(getApplicationContext())) {
            new ActivityDialogBuilder(getApplicationContext())
                    .setCancelable(true)
                    .setWidth(-1)
                    .setHeight(-2)
                    .setContentLayout(R.layout.single_messsage_title_with_two_button)
                    .setViewHandler(new ActivityDialogViewHandler() {
                        @Override
                        protected void onBindView(View view) {
                            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                    FragmentNavigator.openVisit(ScheduleAlarmService.this);
                                }
                            });
                            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                }
                            });
                            ((TextView) view.findViewById(R.id.title)).setText(ResourceHelper.getString2(R.string.richengtixing));
                            ((TextView) view.findViewById(R.id.message)).setText(notificationMessage);
                        }
                    })
                    .show();
        } else {

            // The small icon depends on a device check. Auto-cancel removes the notification once
            // it is tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent : R.drawable.notify_icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            NotificationManager alert = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping opens MainFragmentActivity. Request code 1 with FLAG_UPDATE_CURRENT reuses
            // one PendingIntent across alerts.
            PendingIntent contentIntent = PendingIntent.getActivity(ScheduleAlarmService.this, 1, new Intent(this, MainFragmentActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);

            //设置通知栏显示内容
            builder.setContentTitle(ResourceHelper.getString2(R.string.richengtixing));
            builder.setContentText(notificationMessage);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            alert.notify(NOTIFICATION_ID, builder.getNotification());
        }
    }


    /**
     * The lock is created on first use and reused afterwards. Because it is not reference counted,
     * one release frees it however many times it was acquired.
     */
    private void wakeLockAcquire() {
        if (wakeLock != null) {
            wakeLock.acquire();
        } else {
            PowerManager powerService = ((PowerManager) getSystemService(Context.POWER_SERVICE));
            wakeLock = powerService.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }

    /**
     * The isHeld check skips the release when the lock is already free, as after the finally block
     * has run.
     */
    private void wakeLockRelease() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The lock is released again when the service is destroyed. The isHeld check makes this do
     * nothing when onHandleIntent already released it.
     */
    @Override
    public void onDestroy() {

        wakeLockRelease();
        super.onDestroy();
    }
}
