/*
 * Reminds the user to clock in or out when this service is started with an intent describing one
 * attendance slot. onStartCommand picks the flex path (attendanceType "1", enabled only while the
 * saved flex alarm state is "1") or the fixed-time path (needs login, the session reminder
 * preference and the remote attendance flag). On either path isSigned asks the server on the IO
 * executor whether that slot is already signed and answers through SignCallback. If it is not
 * signed, the app's foreground state decides between an in-app dialog and a system notification.
 * Each of the four senders first checks the M_ATTENDANCE permission.
 */
package com.talnodex.location.attendance.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.location.attendance.alert.AttendanceAlertUtils4Fixed;
import com.talnodex.location.attendance.alert.FlexAttendanceAlerts;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.richnotification.NotificationButton;
import com.talnodex.richnotification.NotificationSender;
import com.talnodex.util.PreferenceHelper;
import com.xingray.activitydialog.ActivityDialogBuilder;
import com.xingray.activitydialog.ActivityDialogViewHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考勤提醒服务。
 * 1、查询是否已签到、签退；
 * 2、判断当前app是否处于前台，如果是，则弹对话框，如果否，则发送消息通知。
 */
public class AttendanceAlertService extends Service {
    /**
     * Value of the attendanceType extra that selects the flex path; the saved flex alarm state
     * must also equal "1" for flex reminders to fire.
     */
    public static final String FLEX_ATTENDANCE = "1";
    /**
     * Key read from the start intent and written into notification bundles: "1" here marks flex,
     * "0" marks fixed, and a missing value falls to the fixed path.
     */
    public static final String ATTENDANCETYPE  = "attendanceType";
    /**
     * Extra read only on the fixed path; when non-empty it is prefixed to the dialog or
     * notification title.
     */
    public static final String NAME  = "name";
    /**
     * Equals the literal "type" key used for the extra and bundle entry holding ATTENDANCE_IN or
     * ATTENDANCE_OUT.
     */
    public static final String TYPE  = "type";
    public static final int ATTENDANCE_IN = 1;
    public static final int ATTENDANCE_OUT = 2;
    public static final String TAG = "AttendanceAlertService";
    /**
     * Pattern for the date extra; parsing gives midnight of that day in the device's default time
     * zone.
     */
    private static final String DATEFORMATTER = "yyyy-MM-dd";

    @Override
    public void onCreate() {
        Logs.info(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logs.info(TAG, "onStartCommand");
        // A missing extra yields null, and "1".equals(null) is false, so such intents take the
        // fixed-time path.
        boolean isFlexAttendance = FLEX_ATTENDANCE.equals(intent.getStringExtra(ATTENDANCETYPE));
        if (isFlexAttendance){//是否是弹性考勤
            // Null settings or any flex alarm state other than "1" only logs, and no query is
            // made.
            final AutoChockIng settings = FlexAttendanceAlerts.loadSettings();
            if (settings != null && FLEX_ATTENDANCE.equals(settings.getFlex_alarm_state())) {
                // requestCode defaults to 100 and is carried unchanged into postponeAlert and the
                // flex notification bundle.
                final int type = intent.getIntExtra("type", -1);
                final int requestCode = intent.getIntExtra("requestCode", 100);
                final String timeBucketCode = intent.getStringExtra("timeBucketCode");
                final String date = intent.getStringExtra("date");
                // Any type other than ATTENDANCE_IN, including the -1 default, takes the sign-out
                // branch on the flex path.
                if (type == ATTENDANCE_IN){
                    isSigned(timeBucketCode, "signIn", date, new SignCallback() {
                        @Override
                        public void onAlreadySigned() {
                            Logs.info(TAG, "弹性考勤签到已经完成，不进行提醒");
                        }

                        @Override
                        public void onNotSigned() {
                            // The repeat setting is read when the reminder fires, and it decides
                            // whether the "later" choice is offered.
                            boolean isRepeat = FlexAttendanceAlerts.isRepeatEnabled();
                            Logs.info(TAG, "弹性考勤签到没有进行，准备提醒，是否是重复提醒："+isRepeat);
                            // This callback runs on the IO executor thread that made the server
                            // call, and the send method is called directly from it.
                            boolean isForeground = AppStateUtils.isAppForeground(getApplicationContext());
                            if (isForeground) {
                                sendDialog4Flex(ATTENDANCE_IN, timeBucketCode, date, isRepeat, requestCode);
                            } else {
                                sendAlarm4Flex(ATTENDANCE_IN, timeBucketCode, date, isRepeat, requestCode);
                            }
                        }
                    });
                } else{
                    isSigned(timeBucketCode, "signOut", date, new SignCallback() {
                        @Override
                        public void onAlreadySigned() {
                            Logs.info(TAG, "弹性考勤签退已经完成，不进行提醒");
                        }

                        @Override
                        public void onNotSigned() {
                            boolean isRepeat = FlexAttendanceAlerts.isRepeatEnabled();
                            Logs.info(TAG, "弹性考勤签退没有进行，准备提醒，是否是重复提醒："+isRepeat);
                            boolean isForeground = AppStateUtils.isAppForeground(getApplicationContext());
                            if (isForeground) {
                                sendDialog4Flex(ATTENDANCE_OUT, timeBucketCode, date, isRepeat, requestCode);
                            } else {
                                sendAlarm4Flex(ATTENDANCE_OUT, timeBucketCode, date, isRepeat, requestCode);
                            }
                        }
                    });
                }
            } else {
                Logs.info(TAG, "弹性考勤已经关闭");
            }

        } else{//其他时间控制的考勤
            // Defaults to true, so fixed reminders are shown unless this session value was
            // explicitly set false.
            boolean showTips = PreferenceHelper.getSessionBoolean("need_to_remind_attandence_boolean", true);
            // 条件不满足（无intent、未登录、关闭了提醒或考勤未启用）时不提醒
            if (intent == null || !ApiUrls.isLoggedIn() || !showTips || !AttendanceRemoteService.isAttendanceFlagEnabled()) {
                return START_NOT_STICKY;
            }

            // Captured before the asynchronous server check, so dialog versus notification
            // reflects the app state when the command arrived, not when the answer comes back.
            final boolean isForeground = AppStateUtils.isAppForeground(this.getApplicationContext());

            final int type = intent.getIntExtra("type", -1);
            // A missing type extra gives -1, and then nothing is queried or shown.
            if (type != -1) {
                final String timeBucketCode = intent.getStringExtra("timeBucketCode");
                final String date = intent.getStringExtra("date");
                final String time = intent.getStringExtra("time");
                final int requestCode = intent.getIntExtra("requestCode",100);
                // Every type other than 1 is queried as "signOut", but only types 1 and 2 lead to
                // a reminder below.
                isSigned(timeBucketCode, type == ATTENDANCE_IN ? "signIn" : "signOut", date, new SignCallback() {

                    @Override
                    public void onAlreadySigned() {
                        Logs.info(TAG, "已经签到过了：" + date);
                    }

                    @Override
                    public void onNotSigned() {
                        // Posts the reminder onto the main thread because this callback runs on
                        // the IO executor thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String name = intent.getStringExtra(NAME);
                                // For a type that is neither 1 nor 2, the query still runs but
                                // nothing is displayed.
                                if (1 == type) {
                                    if (isForeground) {
                                        sendDialog(ATTENDANCE_IN, name, timeBucketCode, date, time);
                                    } else {
                                        sendAlarm(ATTENDANCE_IN, name, timeBucketCode, date, time);
                                    }
                                } else if (2 == type) {
                                    if (isForeground) {
                                        sendDialog(ATTENDANCE_OUT, name, timeBucketCode, date, time);
                                    } else {
                                        sendAlarm(ATTENDANCE_OUT, name, timeBucketCode, date, time);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 发送弹提醒
     */
    private void sendDialog(final int type, String name, final String timeBucketCode, final String date, final String time) {
        // A user without M_ATTENDANCE gets no reminder even though the sign-in query already ran.
        if (!AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
            Logs.info(TAG, "没有考勤权限，不进行提醒");
            return;
        }

        new ActivityDialogBuilder(getApplicationContext())
                .setCancelable(true)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setContentLayout(R.layout.attendance_alert_layout)
                .setViewHandler(new ActivityDialogViewHandler() {
                    @Override
                    protected void onViewCreated(View contentView) {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a Service context rather than an Activity.
                        contentView.findViewById(R.id.right_now).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                Intent intent = new Intent(AttendanceAlertService.this.getApplicationContext(), NAttendanceManageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AttendanceAlertService.this.startActivity(intent);
                            }
                        });
                        contentView.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                // "Later" reschedules the same slot through the fixed-alert
                                // scheduler, passing type, date, time and bucket code unchanged.
                                AttendanceAlertUtils4Fixed.scheduleDefaultAlarm(AttendanceAlertService.this, type, date, time, timeBucketCode);
                            }
                        });
                        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });

                        String title;
                        // The title is kaoqinqiandao (or kaoqinqiantui for sign-out) followed by
                        // tixing; with a name "A" it becomes "A" + kaoqinqiandao + tixing.
                        if (type == ATTENDANCE_IN) {
                            title = ResourceHelper.getString2(R.string.kaoqinqiandao) + ResourceHelper.getString2(R.string.tixing);
                        } else {
                            title = ResourceHelper.getString2(R.string.kaoqinqiantui) + ResourceHelper.getString2(R.string.tixing);
                        }
                        if (!TextUtils.isEmpty(name)) {
                            title = name+title;
                        }
                        ((TextView) contentView.findViewById(R.id.title)).setText(title);
                        TextView tv = (TextView) contentView.findViewById(R.id.message);
                    }
                }).show();
    }


    /**
     * Uses the same layout and buttons as sendDialog, but "later" goes to
     * FlexAttendanceAlerts.postponeAlert with the requestCode, the title has no tixing suffix and
     * no name prefix, and "later" is hidden when repeat is off.
     */
    private void sendDialog4Flex(final int type, final String timeBucketCode, final String date, boolean isRepeat, final int requestCode) {
        if (!AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
            Logs.info(TAG, "没有考勤权限，不进行提醒");
            return;
        }

        new ActivityDialogBuilder(getApplicationContext())
                .setCancelable(true)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setContentLayout(R.layout.attendance_alert_layout)
                .setViewHandler(new ActivityDialogViewHandler() {
                    @Override
                    protected void onViewCreated(View contentView) {
                        contentView.findViewById(R.id.right_now).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                Intent intent = new Intent(AttendanceAlertService.this.getApplicationContext(), NAttendanceManageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AttendanceAlertService.this.startActivity(intent);
                            }
                        });
                        contentView.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                FlexAttendanceAlerts.postponeAlert(AttendanceAlertService.this, timeBucketCode, date, type, requestCode);
                            }
                        });
                        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                        // With repeat disabled only "right now" and "ok" stay visible, so the flex
                        // reminder cannot be postponed from the dialog.
                        if (!isRepeat) {
                            contentView.findViewById(R.id.later).setVisibility(View.GONE);
                        }

                        String title;
                        if (type == ATTENDANCE_IN) {
                            title = ResourceHelper.getString2(R.string.kaoqinqiandao);
                        } else {
                            title = ResourceHelper.getString2(R.string.kaoqinqiantui);
                        }
                        ((TextView) contentView.findViewById(R.id.title)).setText(title);
                        TextView tv = (TextView) contentView.findViewById(R.id.message);
                    }
                }).show();
    }

    /**
     * 发送消息通知
     */
    private void sendAlarm(int type, String name, String timeBucketCode, String date, String time) {
        // Same permission gate as the dialogs, applied when the app is in the background.
        if (!AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
            Logs.info(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        // Buttons carry ids 0, 1 and 2 for clock-in-now, remind-later and ok, added in that order.
        ArrayList<NotificationButton> buttons = new ArrayList<NotificationButton>();
        NotificationButton like = new NotificationButton();
        like.setId(0);
        like.setTitle(ResourceHelper.getString2(R.string.likedaka));

        NotificationButton send_later = new NotificationButton();
        send_later.setId(1);
        send_later.setTitle(ResourceHelper.getString2(R.string.shaohoutixing));

        NotificationButton ok = new NotificationButton();
        ok.setId(2);
        ok.setTitle(ResourceHelper.getString2(R.string.ok));

        buttons.add(like);
        buttons.add(send_later);
        buttons.add(ok);

        // The fixed bundle marks attendanceType "0" and includes time but not requestCode, unlike
        // the flex bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString(ATTENDANCETYPE, "0");
        bundle.putString("timeBucketCode", timeBucketCode);
        bundle.putString("date", date);
        bundle.putString("time", time);
        NotificationSender sender = new NotificationSender(this);
        // Sign-in passes 12 and sign-out passes 13 as the first argument to show; any other type
        // shows nothing.
        switch (type) {
            case ATTENDANCE_IN:
                String tv = ResourceHelper.getString2(R.string.kaoqinqiandao);
                tv = ResourceHelper.getString2(R.string.kaoqinqiandao);
                String tv1 = ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing);
                // The name prefix is applied only when non-empty, the same as in the dialog title.
                if (!TextUtils.isEmpty(name)) {
                    tv = name + tv;
                }
                sender.show(12, 1, tv,
                        tv1, R.drawable.ic_launcher, buttons, bundle);
                break;
            case ATTENDANCE_OUT:
                String ta = ResourceHelper.getString2(R.string.kaoqinqiantui);
                ta = ResourceHelper.getString2(R.string.kaoqinqiantui);
                String ta1 = ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing);
                if (!TextUtils.isEmpty(name)) {
                    ta = name+ta;
                }
                sender.show(13, 1, ta,
                        ta1, R.drawable.ic_launcher, buttons, bundle);

                break;
            default:
                break;
        }
    }

    /**
     * Mirrors sendAlarm, but omits the remind-later button without repeat, writes attendanceType
     * "1" with requestCode and no time, and never prefixes a name.
     */
    private void sendAlarm4Flex(final int type, final String timeBucketCode, final String date, final boolean isRepeat, final int requestCode) {
        if (!AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
            Logs.info(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        ArrayList<NotificationButton> buttons = new ArrayList<NotificationButton>();
        NotificationButton like = new NotificationButton();
        like.setId(0);
        like.setTitle(ResourceHelper.getString2(R.string.likedaka));

        NotificationButton send_later = new NotificationButton();
        send_later.setId(1);
        send_later.setTitle(ResourceHelper.getString2(R.string.shaohoutixing));

        NotificationButton ok = new NotificationButton();
        ok.setId(2);
        ok.setTitle(ResourceHelper.getString2(R.string.ok));

        buttons.add(like);
        // Without repeat the list is [0, 2], so ok keeps id 2 even though it is the second button.
        if (isRepeat){
            buttons.add(send_later);
        }
        buttons.add(ok);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // "1" equals FLEX_ATTENDANCE, marking this bundle as a flex reminder.
        bundle.putString(ATTENDANCETYPE, "1");
        bundle.putInt("requestCode", requestCode);
        bundle.putString("timeBucketCode", timeBucketCode);
        bundle.putString("date", date);
        NotificationSender sender = new NotificationSender(this);
        switch (type) {
            case ATTENDANCE_IN:
                String temp2 = ResourceHelper.getString2(R.string.kaoqinqiandao);
                // The title is only the kaoqinqiandao string; the body is the shared
                // ninyouyitiaokaoqintixing string.
                sender.show(12, 1, ResourceHelper.getString2(R.string.kaoqinqiandao),
                        ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing), R.drawable.ic_launcher, buttons, bundle);
                break;
            case ATTENDANCE_OUT:
                String ta = ResourceHelper.getString2(R.string.kaoqinqiantui);
                sender.show(13, 1, ResourceHelper.getString2(R.string.kaoqinqiantui),
                        ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing), R.drawable.ic_launcher, buttons, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the IO executor: it parses dateStr to millis, then asks isClocking with the bucket
     * code and "signIn" or "signOut". On success exactly one callback runs, on the executor
     * thread. A null or unparseable date, or any exception from the lookup or from a callback, is
     * printed, and then no reminder follows.
     */
    private void isSigned(final String timeBucketCode, final String type, final String dateStr, final SignCallback callback) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                com.talnodex.location.attendance.data.AttendanceRemoteService attendanceRemoteService = new com.talnodex.location.attendance.data.AttendanceRemoteService();
                // A new formatter per task, because SimpleDateFormat is not thread-safe and the
                // executor may run tasks on several threads.
                SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMATTER);
                try {
                    // For a string matching yyyy-MM-dd the result is that day's local midnight, so
                    // the server receives a day boundary rather than the alarm's exact time.
                    Date date = sdf.parse(dateStr);
                    if (attendanceRemoteService.isClocking(timeBucketCode, type, date.getTime())) {
                        callback.onAlreadySigned();
                    } else {
                        callback.onNotSigned();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the outcome of isSigned; implementations must tolerate running off the main thread.
     */
    public interface SignCallback {
        /**
         * Called when the server reports the slot already clocked; every implementation here only
         * logs.
         */
        public void onAlreadySigned();

        /**
         * Called when the slot is not clocked; implementations then choose dialog or notification.
         */
        public void onNotSigned();
    }
}
