/*
 * Arms and cancels AlarmManager alarms that start PerformRemindDataService, with the string extra
 * "remind_alarm_service_intent" telling the service which reminder fired. startAllAlarms picks one
 * of three ways to set attendance reminders, then sets a midnight alarm, rebuilds the per-schedule
 * notice alarms and hands off to other schedulers. Daily alarms use the fixed request codes 2, 3
 * and 4. Schedule notices use codes counted up from 1000 and kept in scheduleEntities so they can
 * be cancelled later. The schedule loop and the cancel loop both lock on AlarmTools.class around
 * that shared map and counter.
 */
package com.talnodex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.alert.AttendanceAlertManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.broadcast.CheckPcLoginReceiver;
import com.talnodex.config.ConfigStorage;
import com.talnodex.common.config.ConfigHelper;
import com.talnodex.location.attendance.alert.AttendanceAlertUtils;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.alarm.AlarmScheduler;
import com.talnodex.service.PerformRemindDataService;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.ixnofen.model.WorkTimeRange;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.List;

/**
 * 打卡提醒的定时
 */
public class AlarmTools {

    /**
     * Maps each schedule-notice request code to its entity. The same code goes into the alarm
     * intent as "schedule_codekey", so the code carried by a fired alarm finds its entity here.
     * startScheduleAlarms fills it on a worker thread and cancelPendingAlarms empties it, both
     * under the AlarmTools.class lock.
     */
    public static SparseArray<ScheduleEntity> scheduleEntities = new SparseArray<>();
    /**
     * Next request code for a schedule notice. It is reset to 1000 at the start of each rebuild,
     * which keeps these codes clear of the daily codes 2, 3 and 4.
     */
    public static int nextRequestCode = 1000;

    /**
     * 上班定时
     */
    private static final int ALARM_TYPE_VISIT_ATTEND = 2;
    /**
     * 下班定时
     */
    private static final int ALARM_TYPE_OFF_WORK_ATTEND = 3;
    /**
     * Request code of the midnight alarm armed by setScheduleDailyReset.
     */
    private static final int ALARM_TYPE_VISIT_SCHEDULE = 4;

    /**
     * 启动所有定时
     */
    public static void startAllAlarms(Context context) {
        // An exception in the attendance setup is caught on its own, so the later steps still run.
        // An exception in a later step skips the steps after it, including the heartbeat and
        // AlarmScheduler.
        try {
            // Only one attendance setup runs: the alert manager, else the flag-based utilities,
            // else the local work-time alarms below.
            if (AttendanceRemoteService.isAttendOpen()) {
                AttendanceAlertManager.getInstance().scheduleAlerts(context);
            } else if (AttendanceRemoteService.isAttendanceFlagEnabled()) {
                AttendanceAlertUtils.setupAttendanceAlerts(context);
            } else {
                // The same WorkTimeRange feeds both the on-duty and off-duty alarms. If it is
                // null, both builders return null and neither alarm is set.
                WorkTimeRange workTime = ConfigHelper.loadEmployeeInfo();
                Logs.info("AlarmTools","startCommonAlarm workTime="+workTime);
                startAttendanceAlarm(context, workTime);
                startAttendanceOutAlarm(context, workTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setScheduleDailyReset(context);
            resetAlarms(context);
            CheckPcLoginReceiver.scheduleHeartbeat(context);
            AlarmScheduler.startAlarms(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //<editor-fold desc="日计划相关">

    /**
     * 每天零点的日程定时
     */
    private static void setScheduleDailyReset(Context context) {
        // AlarmTime carries no date, so setDailyAlarm places it at 00:00:00 today. At any later
        // moment of the day that time has passed, so the alarm moves to the next midnight.
        AlarmTime alarmTime = new AlarmTime();
        alarmTime.setHour(0);
        alarmTime.setMinute(0);
        alarmTime.setSecond(0);
        // Uses "schedule_flag" with request code 4, so it is a PendingIntent separate from the
        // per-schedule notices, which share the flag but use codes from 1000.
        setDailyAlarm(context, "schedule_flag", ALARM_TYPE_VISIT_SCHEDULE, alarmTime);
    }


    /**
     * 启动日程提醒
     */
    private static void startScheduleAlarms(final Context context, String workTime) {
        // workTime is only logged here; the schedules themselves come from VisitScheduleHelper.
        Logs.info("AlarmTools","startScheduleAlarm workTime="+workTime);
        // Loading runs off the calling thread, so this method returns before any notice alarm
        // exists.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ScheduleEntity> schedules = null;
                try {
                    // If loading fails, schedules stays null and no notice alarm is set.
                    schedules = VisitScheduleHelper.getInstance().getNoticeSchedules();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (schedules != null && schedules.size() > 0) {
                    Logs.info("AlarmTools","schedule notice size>>>>" + schedules.size());
                    synchronized (AlarmTools.class) {
                        // Codes restart at 1000 on each run; resetAlarms cancels the previous
                        // run's codes and clears the map before this reuses them.
                        nextRequestCode = 1000;
                        for (int i = 0, len = schedules.size(); i < len; i++) {
                            ScheduleEntity entity = schedules.get(i);
                            try {
                                // getNoticeTime is parsed as epoch milliseconds. A value that is
                                // not a number throws, which skips this entity and leaves its code
                                // for the next one.
                                long timeInMillis = Long.parseLong(entity.getNoticeTime());
                                Logs.info("AlarmTools","schedule notice>>111>>" + entity.getScheduleId() + "--" + entity.getName() + "-----" + DateUtils3.formatMillis(timeInMillis, "yyyy-MM-dd HH:mm:ss"));
                                // The entity is stored before the alarm is armed, so its code is
                                // already in the map for cancelPendingAlarms.
                                scheduleEntities.put(nextRequestCode, entity);
                                AlarmTools.scheduleAlarm(context, "schedule_flag", nextRequestCode, timeInMillis);
                                nextRequestCode++;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 取消所有日程提醒
     */
    public static void cancelScheduleAlarms(Context context) {
        // Cancels only the codes recorded in scheduleEntities; the midnight alarm with code 4
        // stays armed.
        AlarmTools.cancelPendingAlarms(context, "schedule_flag");
    }

    /**
     * The cancel runs first and synchronously, so the map is empty before the worker thread
     * refills it from code 1000.
     */
    public static void resetAlarms(Context context) {
        cancelScheduleAlarms(context);
        // startScheduleAlarms only logs the value passed here.
        startScheduleAlarms(context, DateUtils3.getCurrentLocationAddress(context));
    }

    public static void cancelAllAlarms(Context context) {
        try {
            AlarmTools.cancelAlarm(context, "visit_attended_flag", ALARM_TYPE_VISIT_ATTEND);
            AlarmTools.cancelAlarm(context, "attendance_out_flag", ALARM_TYPE_OFF_WORK_ATTEND);
            // Code 4 removes the midnight alarm; the next line removes each schedule notice.
            AlarmTools.cancelAlarm(context, "schedule_flag", ALARM_TYPE_VISIT_SCHEDULE);
            AlarmTools.cancelPendingAlarms(context, "schedule_flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="考勤提醒">
    /**
     * 设置上班打卡提醒
     */
    public static void startAttendanceAlarm(Context context, WorkTimeRange workTime) {
        Logs.info("AlarmTools","startAttendanceAlarm workTime="+workTime);
        // Abnormal work time is reported to Bugly as a caught exception, together with the dumped
        // preferences, and the alarm is still set from the same data.
        if (workTime != null && workTime.isAbnormal()) {
            CrashReport.postCatchedException(new IllegalArgumentException(
                    ResourceHelper.getString2(R.string.gongzuoshijianshujuyichang_p) + ConfigStorage.dumpPrefs(context)));
        }

        // A null workTime gives a null time, and setDailyAlarm then only logs an error.
        AlarmTime timeBean = AlarmTools.buildGoToWorkTime(context, workTime);
        setDailyAlarm(context, "visit_attended_flag", ALARM_TYPE_VISIT_ATTEND, timeBean);
    }

    public static void startAttendanceOutAlarm(Context context, WorkTimeRange workTime) {
        Logs.info("AlarmTools","startAttendanceOutAlarm workTime="+workTime);
        if (workTime != null && workTime.isAbnormal()) {
            CrashReport.postCatchedException(new IllegalArgumentException(
                    "(非crash)工作时间数据异常,pref数据:" + ConfigStorage.dumpPrefs(context)));
        }
        // Fires at the end of the work day plus the configured delay. For example, an end of 18:00
        // with the default "5" gives 18:05.
        AlarmTime timeBean = AlarmTools.buildOffWorkTime(workTime);
        setDailyAlarm(context, "attendance_out_flag", ALARM_TYPE_OFF_WORK_ATTEND, timeBean);
    }

    /**
     * The start time must be "HH:mm" text: the hour comes from chars 0-1 and the minute from chars
     * 3-4, and other shapes throw from substring or parseInt. The lead comes from
     * "attendance_goto_work_time", default "5". The minute may go negative: 09:00 minus 5 gives
     * minute -5, which the lenient Calendar in setDailyAlarm rolls back to 08:55.
     */
    private static AlarmTime buildGoToWorkTime(Context context, WorkTimeRange workTime) {
        if (workTime == null) {
            return null;
        }
        boolean isFirst = false;
        // When this is false, the alarm is set at the start time itself, with no lead.
        boolean needToRemind = PreferenceHelper.getSessionBoolean("need_to_remind_attandence_boolean", true);

        String beginStr = workTime.getBeginTime().substring(0, 2);
        String beginMinute = workTime.getBeginTime().substring(3, 5);

        AlarmTime timeBean = new AlarmTime();
        timeBean.setKind(0);
        timeBean.setRepeat(1);

        int beginHour = Integer.parseInt(beginStr);
        int beginMin = Integer.parseInt(beginMinute);
        int i = 0;

        // Until the first-remind flag is set, this run may also start the reminder service at
        // once. i keeps the lead so the window check below can use it; it stays 0 when reminding
        // is off.
        if (!PreferenceHelper.isSecFirstRemindHappened()) {
            isFirst = true;
            if (needToRemind) {
                i = Integer.parseInt(PreferenceHelper.getSessionString("attendance_goto_work_time", "5"));
                Logs.info("AlarmTools","goto work before " + i + " min");
                beginMin = beginMin - i;
            }
        }

        if (isFirst) {
            // If now lies inside the window, PerformRemindDataService starts immediately with
            // "common_flag" instead of waiting for the alarm.
            boolean inBetween = DateUtils3.isInWorkTimeWindow(context, i);
            if (inBetween) {
                Logs.info("AlarmTools","getAttenceAlarmTimeBean first and in ON/OFF time");
                Intent serviceIntent = new Intent(context, PerformRemindDataService.class);
                serviceIntent.putExtra("remind_alarm_service_intent", "common_flag");
                context.startService(serviceIntent);
            } else {
                Logs.info("AlarmTools","getAttenceAlarmTimeBean first and (before or after) time");
            }
            timeBean.setHour(beginHour);
            timeBean.setMinute(beginMin);
            // Setting the flag here sends later calls to the else branch, which computes the same
            // time without the immediate check.
            PreferenceHelper.setSecFirstRemindHappened(true);
            Logs.info("AlarmTools","getAttenceAlarmTimeBean beginHour=" + beginHour + " beginMin=" + beginMin);
        } else {
            if (needToRemind) {
                int gotofFrontWorkTime = Integer.parseInt(PreferenceHelper.getSessionString("attendance_goto_work_time", "5"));
                Logs.info("AlarmTools","goto work before " + gotofFrontWorkTime + " min");
                beginMin = beginMin - gotofFrontWorkTime;
            }
            timeBean.setHour(beginHour);
            timeBean.setMinute(beginMin);
            Logs.info("AlarmTools","getAttenceAlarmTimeBean beginHour=" + beginHour + " beginMin=" + beginMin);
        }

        return timeBean;
    }

    /**
     * The end time must be "HH:mm". The delay "attendance_gooff_work_time" (default "5") is added,
     * and the minute may pass 59: 17:58 plus 5 gives 63, which Calendar rolls to 18:03.
     */
    private static AlarmTime buildOffWorkTime(WorkTimeRange workTime) {
        if (workTime == null) {
            return null;
        }
        boolean needToRemind = PreferenceHelper.getSessionBoolean("need_to_remind_attandence_boolean", true);
        String endStr = workTime.getEndTime().substring(0, 2);
        String endMinute = workTime.getEndTime().substring(3, 5);

        AlarmTime timeBean = new AlarmTime();
        // kind and repeat are stored, but AlarmTime has no getters for them, so setDailyAlarm does
        // not use them.
        timeBean.setKind(0);
        timeBean.setRepeat(1);

        int endHour = Integer.parseInt(endStr);
        int endMin = Integer.parseInt(endMinute);

        if (needToRemind) {
            int getoffBackWorkTime = Integer.parseInt(PreferenceHelper.getSessionString("attendance_gooff_work_time", "5"));
            Logs.info("AlarmTools","getoff work after " + getoffBackWorkTime + " min");
            endMin = endMin + getoffBackWorkTime;
        }

        timeBean.setHour(endHour);
        timeBean.setMinute(endMin);
        Logs.info("AlarmTools","getAttenceOutAlarmTimeBean endHour=" + endHour + " endMin=" + endMin);
        return timeBean;
    }
    //</editor-fold>

    //<editor-fold desc="定时相关">
    /**
     * 日程通知的定时，每条日程对应一个定时（以 requestCode 区分）。
     */
    private static void scheduleAlarm(Context context, String alarmFlag, int requestCode, long timeInMillis) {
        // One alarm per schedule. PendingIntent matching ignores extras, so the request code is
        // what keeps each one distinct. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // PendingIntent with the same code.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent();
        alarmIntent.setClass(context, PerformRemindDataService.class);
        alarmIntent.putExtra("remind_alarm_service_intent", alarmFlag);
        alarmIntent.putExtra("schedule_codekey", requestCode);
        PendingIntent scheduleIntent = PendingIntent.getService(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 19, set() may be deferred by the system, so setExact keeps notices at their
        // stated time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, scheduleIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, scheduleIntent);
        }
    }

    /**
     * Rebuilds one PendingIntent per stored code. Because matching is by component and request
     * code and ignores extras, the cancel works without the "schedule_codekey" extra. An empty map
     * does nothing.
     */
    private static void cancelPendingAlarms(Context context, String alarmFlag) {
        if (scheduleEntities != null && scheduleEntities.size() > 0) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent();
            alarmIntent.setClass(context, PerformRemindDataService.class);
            alarmIntent.putExtra("remind_alarm_service_intent", alarmFlag);
            synchronized (AlarmTools.class) {
                for (int i = 0, len = scheduleEntities.size(); i < len; i++) {
                    PendingIntent scheduleIntent = PendingIntent.getService(context, scheduleEntities.keyAt(i), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    am.cancel(scheduleIntent);
                }

                // Clearing inside the same lock means the worker thread cannot add codes between
                // the cancel loop and the clear.
                scheduleEntities.clear();
            }
        }
    }

    /**
     * 取消 alarmFlag 与 alarmType 对应的单个定时。
     */
    private static void cancelAlarm(Context context, String alarmFlag, int alarmType) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent();
        alarmIntent.setClass(context, PerformRemindDataService.class);
        alarmIntent.putExtra("remind_alarm_service_intent", alarmFlag);
        // alarmType is the request code, so this matches the PendingIntent that setDailyAlarm
        // built with the same type.
        PendingIntent errandIntent = PendingIntent.getService(context, alarmType, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(errandIntent);
    }

    /**
     * 设置每日的定时，时间已过则顺延到第二天
     */
    private static void setDailyAlarm(Context context, String alarmFlag, int alarmType, AlarmTime alarmTime) {
        if (alarmTime != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent alarmIntent = new Intent();
            alarmIntent.setClass(context, PerformRemindDataService.class);
            alarmIntent.putExtra("remind_alarm_service_intent", alarmFlag);
            PendingIntent errandIntent = PendingIntent.getService(context, alarmType, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Takes today's date at the given time. For example, if it is now 10:00 and the alarm
            // is 08:55, that time has passed and it moves to tomorrow 08:55; at 08:00 it stays
            // today.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, alarmTime.getHour());
            calendar.set(Calendar.MINUTE, alarmTime.getMinute());
            calendar.set(Calendar.SECOND, alarmTime.getSecond());
            calendar.set(Calendar.MILLISECOND, 0);
            long triggerTime;
            Calendar currCal = Calendar.getInstance();
            if (currCal.getTimeInMillis() > calendar.getTimeInMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            triggerTime = calendar.getTimeInMillis();
            // setWindow delivers once, within 30 s after the trigger, so on API 19+ each call arms
            // a single firing. Older APIs use setRepeating, which repeats daily.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setWindow(AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        30000L,
                        errandIntent);
            } else {
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        AlarmManager.INTERVAL_DAY,
                        errandIntent);
            }
        } else {
            Logs.error("AlarmTools","timeBean is null");
        }
    }

    /**
     * Time-of-day holder. second defaults to 0, and only the midnight alarm sets it.
     */
    static class AlarmTime {
        private int kind;

        private int repeat;

        private int hour;
        private int minute;
        private int second;

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }

    //</editor-fold>
}
