/*
 * Turns the cached fixed-attendance config into wake-up alarms that start AttendanceAlertService
 * before each sign-in time and after each sign-out time, and cancels them again.
 * scheduleFixedAlerts walks each valid work day and each flagged slot. It gives every slot two
 * consecutive request codes from the shared static requestCounter, then saves the final count so
 * that cancelAlerts can later cancel codes -1 through count-1. Alarm times come from parsing the
 * day's date plus the slot's HH:mm time, shifted by minute offsets read from session preferences.
 * scheduleAlarm and scheduleDefaultAlarm set single reminders relative to now, the default one
 * under the fixed code -1.
 */
package com.talnodex.location.attendance.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.location.attendance.services.AttendanceAlertService;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceAlertUtils4Fixed {

    private static String logTag = "AttendanceAlertUtils4Fixed";

    /**
     * Next free request code during scheduleFixedAlerts. After a run it equals twice the number of
     * valid slots: for example, 3 valid slots use codes 0 to 5 and leave 6, which becomes the
     * saved count.
     */
    public static int requestCounter = 0;

    /**
     * Request code of the default reminder. Slot codes are never negative, so it cannot collide.
     */
    private static final int DEFAULT_ALARM_REQUEST_CODE = -1;

    /**
     * 设置固定考勤提醒
     *
     * @param context 上下文
     */
    public void scheduleFixedAlerts(Context context) {
        // Codes restart at 0 on every run, which matches the 0..count-1 range that cancelAlerts
        // later walks.
        requestCounter = 0;
        AttendanceConfig cachedTypeConfig = AttendanceRemoteService.getCachedTypeConfig();
        if (cachedTypeConfig == null) {
            Logs.error(logTag, "没有取得考勤配置");
            return;
        }
        List<AttendanceConfig.WorkDay> workDays = cachedTypeConfig.getWorkClassInfo();
        // A null list returns before the count is saved, so the previously stored count stays as
        // it was.
        if (workDays == null) {
            return;
        }
        for (AttendanceConfig.WorkDay workDay : workDays) {
            // Invalid days are logged and skipped without using any request codes.
            if (isValidWorkDay(workDay)) {
                scheduleDayAlerts(workDay, context);
            } else {
                Logs.error(logTag, "workClassInfo不合法");
            }
        }
        // 保存已使用的请求码数量，清除闹铃时按此数量逐个取消
        PreferenceHelper.setAttendanceAlertCount(requestCounter);
    }

    /**
     * 清除所有考勤提醒闹铃
     */
    public static void cancelAlerts(Context context) {
        // With a stored count of 6 the loop cancels codes -1, 0 … 5, seven in all; a stored count
        // of 0 cancels only the default code.
        int attendanceAlertCount = PreferenceHelper.getAttendanceAlertCount();
        Logs.info(logTag, "清除考勤提醒闹铃" + attendanceAlertCount);
        // Cancels the default reminder code and codes 0 to count-1. The Intent must target the same service as buildAlertIntent,
        // because extras are ignored when matching, so the extras can be omitted here.
        for (int i = DEFAULT_ALARM_REQUEST_CODE; i < attendanceAlertCount; i++) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent();
            intent.setClass(context, AttendanceAlertService.class);
            // Each pass builds the PendingIntent for request code i, and AlarmManager.cancel
            // removes any alarm whose PendingIntent matches it.
            PendingIntent reveiveIntent = PendingIntent.getService(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(reveiveIntent);
        }
    }

    /**
     * 预约某一天的考勤提醒
     *
     * @param workDay 返回的考勤配置中某一天的考勤
     * @param context 上下文
     */
    private static void scheduleDayAlerts(AttendanceConfig.WorkDay workDay, Context context) {
        // The list is non-empty here because the only caller passes just the days accepted by
        // isValidWorkDay.
        List<AttendanceConfig.SignTimeSlot> classInfo = workDay.getClassInfo();
        for (AttendanceConfig.SignTimeSlot signTimeSlot : classInfo) {
            if (isValidSignSlot(signTimeSlot)) {
                // The counter advances by two even when both times have already passed and nothing
                // is set. Each valid slot therefore keeps a fixed pair of codes: sign-in at
                // counter, sign-out at counter+1.
                scheduleSlot(context, requestCounter, signTimeSlot, workDay);
                requestCounter += 2;
            }
        }
    }

    /**
     * 检测一天的考勤配置是否合法
     *
     * @param workDay 某一天的考勤配置
     * @return 是否合法
     */
    private static boolean isValidWorkDay(AttendanceConfig.WorkDay workDay) {
        // Valid means non-null, with a non-empty date and at least one slot. The date's format is
        // checked only later, when it is parsed.
        return workDay != null
                && !TextUtils.isEmpty(workDay.getDate())
                && !CollectionUtils.isEmpty(workDay.getClassInfo());
    }

    /**
     * 检测一天考勤中的一个时段是否配置合法
     *
     * @param signTimeSlot 一个考勤时段
     * @return 是否合法
     */
    private static boolean isValidSignSlot(AttendanceConfig.SignTimeSlot signTimeSlot) {
        // Both times must be present and the flag must be exactly "1". Any other flag drops the
        // slot without using request codes.
        return signTimeSlot != null
                && !TextUtils.isEmpty(signTimeSlot.getSignInTime())
                && !TextUtils.isEmpty(signTimeSlot.getSignOutTime())
                && !TextUtils.isEmpty(signTimeSlot.getFlag())
                && "1".equals(signTimeSlot.getFlag());
    }

    /**
     * 预约一个时段的考勤
     *
     * @param context 上下文
     * @param counter 衍生闹铃id
     * @param signSlot 某一天的某一个时段
     * @param workDay 该时段所在的一天
     */
    private static void scheduleSlot(Context context, int counter, AttendanceConfig.SignTimeSlot signSlot, AttendanceConfig.WorkDay workDay) {
        // Sign-in and sign-out are checked separately. So a slot whose sign-in reminder time has
        // already passed today can still get its sign-out alarm.
        Calendar goToWorkCal = buildSignInCalendar(workDay, signSlot);
        // 只预约未来的提醒
        if (goToWorkCal != null && Calendar.getInstance().getTimeInMillis() < goToWorkCal.getTimeInMillis()) {
            // Type 1 is used for sign-in and type 2 for sign-out. The slot code, the date and the
            // raw sign time go along as extras.
            PendingIntent sender = buildAlertIntent(context, 1, signSlot.getTimeBucketCode(), workDay.getDate(), signSlot.getSignInTime(), counter);
            setExactAlarm(context, goToWorkCal, sender);
            Logs.info(logTag, "设置考勤签到提醒成功！时间点为" + goToWorkCal.getTime() + " TimeInMillis:" + goToWorkCal.getTimeInMillis() + " requestCode = " + counter);
        }
        Calendar goOffWorkCal = buildSignOutCalendar(workDay, signSlot);
        if (goOffWorkCal != null && Calendar.getInstance().getTimeInMillis() < goOffWorkCal.getTimeInMillis()) {
            PendingIntent sender2 = buildAlertIntent(context, 2, signSlot.getTimeBucketCode(), workDay.getDate(), signSlot.getSignOutTime(), counter + 1);
            setExactAlarm(context, goOffWorkCal, sender2);
            Logs.info(logTag, "设置考勤签退提醒成功！时间点为" + goOffWorkCal.getTime() + " TimeInMillis:" + goOffWorkCal.getTimeInMillis() + " requestCode = " + (counter + 1));
        }
    }

    /**
     * 构造上班闹铃
     * 上班闹铃默认在设置的时间点之前5分钟响
     * @param workDay     格式2016-06-01 一天的配置
     * @param signTimeSlot 某一个时段的配置
     * @return 闹铃时间，解析失败时为null
     */
    private static Calendar buildSignInCalendar(AttendanceConfig.WorkDay workDay, AttendanceConfig.SignTimeSlot signTimeSlot) {
        Calendar goToWorkCal = null;
        // Example: date 2016-06-01 and sign-in 09:00 give "2016-06-01 09:00", parsed in the
        // default time zone. With the default offset "5", delta is 5*60*1000 = 300000 ms, so the
        // alarm is set for 08:55.
        StringBuilder goToWorkDateTimeStr = new StringBuilder().append(workDay.getDate()).append(" ").append(signTimeSlot.getSignInTime());
        String format = "yyyy-MM-dd HH:mm";
        // SimpleDateFormat is lenient by default, so out-of-range fields such as 24:30 roll over
        // into the next day instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            // The offset in minutes is read from the session preference attendance_goto_work_time,
            // with "5" passed as the default value.
            String changtime= PreferenceHelper.getSessionString("attendance_goto_work_time", "5");
            // 预约时间默认提前5分钟
            long delta = Integer.parseInt(changtime) * 60 * 1000;
            Date gotoWorkDate = simpleDateFormat.parse(goToWorkDateTimeStr.toString());
            goToWorkCal = Calendar.getInstance();
            goToWorkCal.setTime(gotoWorkDate);
            goToWorkCal.setTimeInMillis(goToWorkCal.getTimeInMillis() - delta);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return goToWorkCal;
    }

    /**
     * 构造下班闹铃
     * 下班闹铃默认比设定时间晚5分钟
     * @param workDay      格式2016-06-01 一天的配置
     * @param signTimeSlot 某一个时段的配置
     * @return 闹铃时间，解析失败时为null
     */
    private static Calendar buildSignOutCalendar(AttendanceConfig.WorkDay workDay, AttendanceConfig.SignTimeSlot signTimeSlot) {
        Calendar goOffWorkCal = null;
        StringBuilder goToWorkDateTimeStr = new StringBuilder().append(workDay.getDate()).append(" ").append(signTimeSlot.getSignOutTime());
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            // The offset is read from attendance_gooff_work_time and added, not subtracted:
            // sign-out 18:00 with the default 5 minutes gives 18:05.
            String changtime= PreferenceHelper.getSessionString("attendance_gooff_work_time", "5");
            //预约下班提醒时间默认是晚5分钟
            long delta = Integer.parseInt(changtime) * 60 * 1000;
            Date gotoWorkDate = simpleDateFormat.parse(goToWorkDateTimeStr.toString());
            goOffWorkCal = Calendar.getInstance();
            goOffWorkCal.setTime(gotoWorkDate);
            goOffWorkCal.setTimeInMillis(goOffWorkCal.getTimeInMillis() + delta);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return goOffWorkCal;
    }

    /**
     * 设置闹铃
     * @param context     上下文
     * @param calendar 未来的闹铃准确时间
     * @param sender      将要触发的行为
     */
    private static void setExactAlarm(Context context, Calendar calendar, PendingIntent sender) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //设置10s的触发窗口
        int SDKINT = Build.VERSION.SDK_INT;
        // From KitKat on, setWindow lets the alarm fire anywhere from the target time up to 10
        // seconds after it; older releases use set, which is exact there. RTC_WAKEUP takes
        // wall-clock millis and wakes the device.
        if (SDKINT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10 * 1000, sender);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }
    }

    /**
     * 构造用于设置给AlarmManager，从而唤起AttendanceAlertService的PendingIntent
     *  @param context 上下文
     * @param type    上下班类型
     * @param timeBucketCode 班次编号
     * @param workDate 日期
     * @param time 打卡时间
     * @param counter 衍生闹钟id
     */
    private static PendingIntent buildAlertIntent(Context context, int type, String timeBucketCode, String workDate, String time, int counter) {
        // Intent matching ignores extras, so alerts differ only by the request code passed as
        // counter. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has
        // the same code.
        Intent intent = new Intent();
        intent.setClass(context, AttendanceAlertService.class);
        // "0" is the same string as AttendanceConfig.FIXEDATTEND.
        intent.putExtra("attendanceType", "0");
        intent.putExtra("type", type);
        intent.putExtra("timeBucketCode", timeBucketCode);
        intent.putExtra("date", workDate);
        intent.putExtra("time", time);
        PendingIntent sender = PendingIntent.getService(context,
                counter,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return sender;
    }

    /**
     * 获取时间在当前时间上加amillis后的日历
     */
    private static Calendar getCalendarAfter(long amillis){
        // Returns now plus amillis; a negative amillis gives a time in the past.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis() +  amillis);
        return calendar;
    }

    /**
     * 预约一个考勤提醒
     *
     * @param context 上下文
     * @param amillis 距当前的时间
     * @param type    上下班类型
     * @param time 打卡时间
     */
    public static void scheduleAlarm(Context context, long amillis, int type, String timeBucketCode, String workDate, String time, int notificationId) {
        Calendar calendar = getCalendarAfter(amillis);
        // The calendar was built from an earlier reading of the clock, so the check passes only
        // for a positive amillis; an amillis of 0 is never scheduled.
        if (calendar != null && Calendar.getInstance().getTimeInMillis() < calendar.getTimeInMillis()) {
            // notificationId becomes the request code, so reusing an id replaces the alarm set
            // earlier under it. Only ids in -1..count-1 are reached by cancelAlerts.
            PendingIntent sender = buildAlertIntent(context, type, timeBucketCode, workDate, time, notificationId);
            setExactAlarm(context, calendar, sender);
            Logs.info(logTag, "设置考勤" + (type == 1 ? "签到" : "签退") + "提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis() + " requestCode = " + notificationId);
        }
    }

    /**
     * 预约一个默认的提醒，在5分钟后触发
     *
     * @param context 上下文
     * @param type    上下班类型
     * @param time 打卡时间
     */
    public static void scheduleDefaultAlarm(Context context, int type, String workDate, String time, String timeBucketCode) {
        // 300000 ms is 5 minutes. The fixed default code means repeated calls replace one pending
        // alarm.
        scheduleAlarm(context, 300000L, type, timeBucketCode, workDate, time, DEFAULT_ALARM_REQUEST_CODE);
    }
}
