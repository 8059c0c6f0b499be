/*
 * Handles reminder alarms that arrive as start commands and turns them into attendance, schedule
 * or foreground reminders. onStartCommand dispatches on the "remind_alarm_service_intent" extra,
 * re-arms the attendance alarms through AlarmTools, and for schedule alarms looks up the
 * ScheduleEntity that AlarmTools keeps by code. An attendance reminder appears as an in-app dialog
 * when the app is on top and as a notification otherwise. It shows only during working time, with
 * the reminder preference on and no AttendanceHandler record of that type. Nothing runs unless the
 * intent is non-null and the user is logged in, and START_NOT_STICKY keeps the system from
 * recreating the service after it is killed.
 */
package com.talnodex.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.common.config.ConfigHelper;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.location.attendance.AttendanceManageActivity;
import com.talnodex.location.attendance.data.AttendanceHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.util.AccessGuard;
import com.talnodex.util.AlarmTools;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.database.AppPreferences;
import com.talnodex.visit.activity.CancelDialogActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleEntity;
import com.xingray.activitydialog.ActivityDialogBuilder;
import com.xingray.activitydialog.ActivityDialogViewHandler;

public class PerformRemindDataService extends Service {
    /**
     * Reused by sendScheduleRemindForground for whichever activity intent it built last.
     */
    private Intent intent;
    private static final String TAG = PerformRemindDataService.class.getSimpleName();
    /**
     * The two attendance values are also passed to AttendanceHandler.findByType as record types.
     */
    private static final int ATTENDANCE_IN_REMIND = 0; // 签到提醒
    private static final int ATTENDANCE_OUT_REMIND = 1; // 签退提醒
    private static final int VISIT_REMIND = 2; // 拜访提醒
    private static final int VISIT_TOMORROW_NO_PLAN_REMIND = 3; // 明日无拜访计划提醒
    private static final int SCHEDULE_REMIND = 4; // 日程提醒
    /**
     * Fixed id passed for every notification posted by generateNotification.
     */
    public final static int NOTIFICATION_ID = 1000;
    private AttendanceHandler attendanceHandler;

    @Override
    public void onCreate(){
        super.onCreate();
        attendanceHandler = new AttendanceHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null && ApiUrls.isLoggedIn()){
            // Dispatches on the alarm tag; tags other than the four handled here match no case and
            // do nothing.
            switch (intent.getStringExtra("remind_alarm_service_intent")) {
                case "visit_attended_flag":
                    Logs.info("AlarmTools", "send alarm attendance");
                    sendAttendanceInRemind();
                    //重发签到闹钟
                    if(Build.VERSION.SDK_INT >= 19){
                        // On API 19 and above, the next sign-in alarm is scheduled again from the
                        // stored employee info after each firing; below 19 it is not re-armed
                        // here.
                        AlarmTools.startAttendanceAlarm(getApplicationContext(), ConfigHelper.loadEmployeeInfo());
                    }
                    break;
                case "attendance_out_flag":
                    Logs.info("AlarmTools", "send alarm attendance_out");
                    sendAttendanceOutRemind();
                    //重发签退闹钟
                    if(Build.VERSION.SDK_INT >= 19){
                        AlarmTools.startAttendanceOutAlarm(getApplicationContext(), ConfigHelper.loadEmployeeInfo());
                    }
                    break;
                // Shows the sign-in reminder without re-arming any alarm.
                case "common_flag":
                    Logs.info("AlarmTools", "send alarm common_flag");
                    sendAttendanceInRemind();
                    break;
                case "schedule_flag":// schedule notice
                {
                    Logs.info(TAG, "schedule notice");
                    // A code of 0 (extra missing) or below resets all alarms instead of looking up
                    // an entity.
                    int code = intent.getIntExtra("schedule_codekey", 0);
                    Logs.info(TAG, "schedule notice code====>" + code);
                    if (code > 0) {
                        // Locks AlarmTools.class while reading AlarmTools.scheduleEntities; an
                        // unknown code gives null and nothing is shown.
                        synchronized (AlarmTools.class) {
                            ScheduleEntity entity = AlarmTools.scheduleEntities.get(code);
                            Logs.info(TAG, "schedule notice entity====>" + entity);
                            if (entity != null) { // notice schedule
                                Logs.info(TAG, code + "======notice sid======" + entity.getName() + "----" + entity.getNoticeTime());
                                // Goes on only when AccessGuard.isRestricted() is true and the
                                // user has notifications enabled; otherwise break leaves the
                                // switch and releases the lock.
                                if (!AccessGuard.isRestricted() || !UserInfo.getUserInfo().isNotificationEnable()) {
                                    break;
                                }

                                sendAlarm(SCHEDULE_REMIND);
                                // 前台提醒
                                if (AppStateUtils.isTopApp(getApplicationContext())) {
                                    sendScheduleRemindForground(entity);
                                }
                            }
                        }
                    } else {
                        AlarmTools.resetAlarms(SOSApplication.getAppContext());
                    }
                }
                break;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Builds the short reminder text: a prefix chosen by type "1" to "4" (the baifang, renwu,
     * huiyi or peixun resource), then "•" and the formatted start time. Example: type "3" gives
     * the huiyi text, "•", then the time label; any other type yields just "•" and the label.
     */
    private String formVisitShortMessage(ScheduleEntity scheduleEntityTemp) {
        StringBuilder shortMessageBuilder = new StringBuilder();
        shortMessageBuilder.append("");
        if ("1".equals(scheduleEntityTemp.getType())) {
            shortMessageBuilder.append(ResourceHelper.getString2(R.string.baifang));
        }else if ("2".equals(scheduleEntityTemp.getType())){
            shortMessageBuilder.append(ResourceHelper.getString2(R.string.renwu));
        }else if ("3".equals(scheduleEntityTemp.getType())){
            shortMessageBuilder.append(ResourceHelper.getString2(R.string.huiyi));
        }else if ("4".equals(scheduleEntityTemp.getType())){
            shortMessageBuilder.append(ResourceHelper.getString2(R.string.peixun));
        }
        shortMessageBuilder.append("•").append(ScheduleTextHelper.formatStartTimeLabel(scheduleEntityTemp));
        return shortMessageBuilder.toString();
    }

    /**
     * A schedule whose creator's emp code matches the current user's opens CancelDialogActivity
     * with the entity and the short message. Any other schedule gets a DialogManager alert whose
     * chakan button carries an intent to VisitDetailActivityNew and whose guanbi button has no
     * intent.
     */
    private void sendScheduleRemindForground(ScheduleEntity entity) {
        if (entity.getCreator().getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
            intent = new Intent(PerformRemindDataService.this, CancelDialogActivity.class);
            intent.putExtra("param_key_entity", entity);
            intent.putExtra("content", formVisitShortMessage(entity));
            // Needed because the activity is started from a Service context rather than an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            intent = new Intent(PerformRemindDataService.this, VisitDetailActivityNew.class);
            intent.putExtra("param_key_entity", entity);
            DialogManager.getInstance(PerformRemindDataService.this).showAlertWithIntents(entity.getName(),
                    formVisitShortMessage(entity),

                    ResourceHelper.getString2(R.string.chakan), intent, ResourceHelper.getString2(R.string.guanbi), null);
        }
    }


    /**
     * All three checks must pass: working time per DateUtils3, the
     * need_to_remind_attandence_boolean preference (true when unset), and no ATTENDANCE_IN_REMIND
     * record found by attendanceHandler.
     */
    private void sendAttendanceInRemind() {
        if (DateUtils3.isWorkingNow(this) && AppPreferences.getInstance(this).getBooleanOrDefault("need_to_remind_attandence_boolean", true) && attendanceHandler.findByType(ATTENDANCE_IN_REMIND) == null) {
            if (AppStateUtils.isTopApp(getApplicationContext())) {
                sendDialog(ATTENDANCE_IN_REMIND);

            } else {
                sendAlarm(ATTENDANCE_IN_REMIND);
            }
        }
    }

    /**
     * Uses the same gate and preference key as sendAttendanceInRemind, but checks for an
     * ATTENDANCE_OUT_REMIND record.
     */
    private void sendAttendanceOutRemind() {
        if (DateUtils3.isWorkingNow(this)
                && AppPreferences.getInstance(this).getBooleanOrDefault("need_to_remind_attandence_boolean", true)
                && attendanceHandler.findByType(ATTENDANCE_OUT_REMIND) == null) {
            if (AppStateUtils.isTopApp(getApplicationContext())) {
                sendDialog(ATTENDANCE_OUT_REMIND);
            } else {
                sendAlarm(ATTENDANCE_OUT_REMIND);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i("Tests", "PerformRemindDataService onDestroy...");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Builds a cancelable, full-width dialog from the application context. The title depends on
     * type, so any value other than ATTENDANCE_IN_REMIND gets the kaoqinqiantui title.
     */
    private void sendDialog(final int type) {
        // The layout must contain title, message, confirm and cancel views. Both buttons call dismiss()
        // before anything else.
        new ActivityDialogBuilder(getApplicationContext()).setCancelable(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setContentLayout(R.layout.single_messsage_title_with_two_button).setViewHandler(new ActivityDialogViewHandler() {
            @Override
            protected void onViewCreated(final View view) {
                String message = ResourceHelper.getString2(R.string.lijichakan);
                String title = type == ATTENDANCE_IN_REMIND ? ResourceHelper.getString2(R.string.kaoqinqiandao) : ResourceHelper.getString2(R.string.kaoqinqiantui);
                ((TextView) view.findViewById(R.id.title)).setText(title);
                ((TextView) view.findViewById(R.id.message)).setText(message);
                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Confirm opens AttendanceManageActivity in a new task, since the dialog
                        // is started from the service.
                        Intent intent = new Intent(PerformRemindDataService.this.getApplicationContext(), AttendanceManageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PerformRemindDataService.this.startActivity(intent);
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }).show();
    }

    private void sendAlarm(int type) {
        PreferenceHelper.isImSecBlockMsg();
        // Only the two attendance types call generateNotification; they share the kaoqinqiandao
        // ticker and differ only in the title.
        switch (type) {
            case ATTENDANCE_IN_REMIND:
                generateNotification(ResourceHelper.getString2(R.string.kaoqinqiandao), ResourceHelper.getString2(R.string.kaoqinqiandao), ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing), AttendanceManageActivity.class);
                break;
            case ATTENDANCE_OUT_REMIND:
                generateNotification(ResourceHelper.getString2(R.string.kaoqinqiandao), ResourceHelper.getString2(R.string.kaoqinqiantui), ResourceHelper.getString2(R.string.ninyouyitiaokaoqintixing), AttendanceManageActivity.class);
                break;
            case VISIT_REMIND:
                String title = ResourceHelper.getString2(R.string.xiaomishutixingla);
                String alartTitle = ResourceHelper.getString2(R.string.baifangtixing);
                String content = ResourceHelper.getString2(R.string.ninyouyitiaobaifangtixing);
                break;
            case VISIT_TOMORROW_NO_PLAN_REMIND:
                String title1 = ResourceHelper.getString2(R.string.xiaomishutixingla);
                String alartTitle1 = ResourceHelper.getString2(R.string.baifangtixing);
                String content1 = ResourceHelper.getString2(R.string.ninyouyitiaobaifangtixing);
                break;
            case SCHEDULE_REMIND:
                String title3 = ResourceHelper.getString2(R.string.xiaomishutixingla);
                String alartTitle3 = ResourceHelper.getString2(R.string.richengtixing);
                String content3 = ResourceHelper.getString2(R.string.ninyouyitiaorichengtixing);
                break;
        }
    }

    private void generateNotification(String ticker, String contentTitle, String contentText, Class<?> activityClass) {

        // Explicit intent to activityClass. The PendingIntent uses request code 0 and
        // FLAG_ONE_SHOT, so it can be sent only once, and the notification gets the fixed
        // NOTIFICATION_ID and the launcher icon.
        Intent i = new Intent();
        i.setClass(getApplicationContext(), activityClass);

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, i,
                PendingIntent.FLAG_ONE_SHOT);
        CommonUtils.showNotification(SOSApplication.getAppContext(), ticker, contentTitle, contentText, contentIntent, R.drawable.ic_launcher, NOTIFICATION_ID);
    }
}
