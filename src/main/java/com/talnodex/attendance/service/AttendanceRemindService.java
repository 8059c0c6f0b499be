/*
 * Decides, each time the service is started with a reminder intent, whether and how to remind the
 * user to clock in or out. onStartCommand reads the intent extras and stops early when the remind
 * settings are absent, reminding is switched off or the user is logged out. Otherwise it passes
 * the extras to isSigned, which queries the clock record on the IO executor. Its callback shows an
 * in-app dialog when the app is in the foreground and a system notification otherwise, and both
 * paths first check the M_ATTENDANCE permission. Every return is START_NOT_STICKY, so a killed
 * process is not recreated to redeliver the reminder.
 */
package com.talnodex.attendance.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.alert.AttendanceRepository;
import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.attendance.data.source.AttendanceConfigRepository;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.richnotification.NotificationButton;
import com.talnodex.richnotification.NotificationSender;
import com.xingray.activitydialog.ActivityDialogBuilder;
import com.xingray.activitydialog.ActivityDialogViewHandler;

import java.util.ArrayList;

/**
 * service of attendance remind
 */
public class AttendanceRemindService extends Service {
    private static final String TAG = "AttendanceRemindService";
    /**
     * Intent extra keys. Callers must store attendDate, classTimeId and groupId as long and
     * clockType and requestCode as int, because a value stored with another type is not returned
     * by the typed getters and the default is used instead.
     */
    public static final String ATTENDDATE = "attendDate";
    public static final String CLASSTIMEID = "classTimeId";
    public static final String GROUPID = "groupId";
    public static final String CLASSID = "classId";
    public static final String CLOCKTYPE = "clockType";
    public static final String REQUESTCODE = "requestcode";

    @Override
    public void onCreate() {
        Logs.info(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logs.info(TAG, "onStartCommand");
        // Missing extras fall back to 0, except requestCode, which falls back to 1.
        final long attendDate = intent.getLongExtra(ATTENDDATE, 0);
        final long classTimeId = intent.getLongExtra(CLASSTIMEID, 0);
        final int clockType = intent.getIntExtra(CLOCKTYPE, 0);
        final long groupId = intent.getLongExtra(GROUPID, 0);
        final int requestCode = intent.getIntExtra(REQUESTCODE, 1);
        ClockRemindSettings setting = AttendanceRepository.getInstance().getSetting();
        if (setting == null) {
            Logs.info(TAG, "考勤设置为空");
            return Service.START_NOT_STICKY;
        } else {
            // A StartClockRemind of -1 marks reminders as switched off. Any other value lets the
            // reminder continue.
            if (setting.getStartClockRemind() == -1) {
                Logs.info(TAG, "考勤提醒已经关闭");
                return Service.START_NOT_STICKY;
            }
        }

        if (!ApiUrls.isLoggedIn()) {
            Logs.info(TAG, "已经推出登录，不提醒");
            return Service.START_NOT_STICKY;
        }
        // isSigned returns at once. The decision runs later, when the record query reports back,
        // usually after onStartCommand has already returned.
        isSigned(attendDate, classTimeId, clockType, groupId, new IsSignedCallback() {
            @Override
            public void onAlreadySigned() {
                Logs.info(TAG, "弹性考勤签到已经完成，不进行提醒");
            }

            @Override
            public void onNotSigned() {
                // A dialog is shown over the running app. A notification is used when the app is
                // in the background, where no in-app dialog would be seen.
                if (AppStateUtils.isAppForeground(getApplicationContext())) {
                    sendDialog(clockType, requestCode);
                } else {
                    sendAlarm(clockType, requestCode);
                }
            }
        });

        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shows an activity-hosted dialog from the application context. "right_now" dismisses it and
     * opens AttendanceActivity, "ok" only dismisses it, and "later" is hidden so no snooze choice
     * is offered.
     */
    private void sendDialog(int clockType, int requestCode) {
        if (!AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
            Logs.info(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        new ActivityDialogBuilder(getApplicationContext())
                .setCancelable(true)
                .setWidth(-1)
                .setHeight(-2)
                .setContentLayout(R.layout.attendance_alert_layout)
                .setViewHandler(new ActivityDialogViewHandler() {
                    @Override
                    protected void onViewCreated(View view) {
                        view.findViewById(R.id.right_now).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                Intent intent = new Intent(getApplicationContext(), AttendanceActivity.class);
                                // Needed because the activity is started from the application
                                // context rather than from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                        view.findViewById(R.id.later).setVisibility(View.GONE);
                        String title;
                        // Only clockType 1 gets the clock-in title. Every other value, including
                        // the default 0, gets the clock-out title.
                        if (clockType == 1) {
                            title = ResourceHelper.getString2(R.string.kaoqinqiandao);
                        } else {
                            title = ResourceHelper.getString2(R.string.kaoqinqiantui);
                        }

                        ((TextView) view.findViewById(R.id.title)).setText(title);
                        TextView message = (TextView)view.findViewById(R.id.message);
                    }
                }).show();

    }

    /**
     * Posts a notification with two buttons, ids 0 and 2. The extras carry clockType and
     * requestCode so the notification's handler can tell which reminder was pressed.
     */
    private void sendAlarm(int clockType, int requestCode) {
        if (!AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
            Logs.info(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        ArrayList<NotificationButton> buttons = new ArrayList<>();

        NotificationButton daka = new NotificationButton();
        daka.setId(0);
        daka.setTitle(ResourceHelper.getString2(R.string.likedaka));

        NotificationButton ok = new NotificationButton();
        ok.setId(2);
        ok.setTitle(ResourceHelper.getString2(R.string.ok));

        buttons.add(daka);
        buttons.add(ok);
        Bundle extras = new Bundle();

        extras.putInt(CLOCKTYPE, clockType);
        // The key here is the literal "requestCode", which differs in case from REQUESTCODE
        // ("requestcode"). Code that reads these extras must use this spelling.
        extras.putInt("requestCode", requestCode);

        NotificationSender notificationSender = new NotificationSender(this);
        // Only clockType 1 (clock in) and 2 (clock out) post a notification. Any other value,
        // including the default 0, shows nothing.
        switch (clockType) {
            case 1:
                String kaoqinqiandao = ResourceHelper.getString2(R.string.kaoqinqiandao);
                notificationSender.show(102, 100, ResourceHelper.getString2(R.string.kaoqinqiandao),
                        ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing), R.drawable.ic_launcher,
                        buttons, extras);
                break;
            case 2:
                String kaoqinqiantui = ResourceHelper.getString2(R.string.kaoqinqiantui);
                notificationSender.show(103, 100, ResourceHelper.getString2(R.string.kaoqinqiantui),
                        ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing), R.drawable.ic_launcher,
                        buttons, extras);
                break;
        }
    }

    /**
     * Runs the clock record query on the IO executor. The user counts as already signed only when
     * the query succeeds and returns a JSON object that has a "clockType" member. A failed query,
     * or data that cannot be read as an object, counts as not signed, so doubt leads to a reminder
     * rather than to silence.
     */
    private void isSigned(final long attendDate, final long classTimeId, final int clockType, final long groupId,
                          final IsSignedCallback callback) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new AttendanceConfigRepository().queryClockRecord(attendDate, classTimeId, clockType, groupId, new DataCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        if (callback != null) {
                            try {
                                // For example, {"clockType":1} reports already signed, while {}
                                // reports not signed. A non-object result throws and is caught
                                // below.
                                if (data.getAsJsonObject().has("clockType")) {
                                    callback.onAlreadySigned();
                                } else {
                                    callback.onNotSigned();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onNotSigned();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        callback.onNotSigned();
                    }
                });
            }
        });

    }

    /**
     * isSigned reports its result by calling one of these two methods.
     */
    public interface IsSignedCallback {
        void onAlreadySigned();
        void onNotSigned();
    }

    /**
     * Only logs. The service keeps no state of its own that would need releasing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.info(TAG, "onDestroy");
    }
}
