/*
 * Schedules flexible-attendance reminder alarms through AlarmManager, each delivered as a
 * PendingIntent to AttendanceAlertService. setAlerts reads the stored attendance config into
 * timeBucketCode and workDates, then either fetches today's SignConfig from the server or uses a
 * supplied one. Both paths check the saved reminder settings and reach scheduleFlexAlerts, which
 * clears earlier alarms, sets today's alarm according to which of sign-in and sign-out are
 * recorded, then sets a sign-in alarm for each other work date. requestCounter hands out request
 * codes in that order, starting at 0 on each pass. The static helpers load settings, test records
 * and re-arm a postponed reminder.
 */
package com.talnodex.location.attendance.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.location.attendance.services.AttendanceAlertService;
import com.talnodex.location.page.newattendance.model.AttendanceModel;
import com.talnodex.location.page.newattendance.util.AlarmTimeParser;
import com.talnodex.log.Logs;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FlexAttendanceAlerts {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Fixed when the instance is built and sent as the date of today's alarm; scheduleDateAlerts
     * formats its own copy rather than reading this field.
     */
    private String today = dateFormat.format(new Date());

    /**
     * Set by applyWorkClassInfo and read by every alarm this pass sets, so setAlerts must run
     * before fetchAndSchedule or scheduleForRecord is called on an instance.
     */
    private String timeBucketCode;
    /**
     * Filled together with timeBucketCode; scheduleDateAlerts iterates it, so it must be non-null
     * before any scheduling pass.
     */
    private List<String> workDates;

    /**
     * Next PendingIntent request code. Each pass resets it to 0; today's alarm takes 0 when one is
     * set, then each other work date takes the next value, and cancelAll clears codes 0 through 6.
     */
    private int requestCounter;

    /**
     * A null record means none is at hand, so one is fetched; otherwise the given record is
     * scheduled directly. Nothing is scheduled when the stored config lacks time slots or work
     * dates.
     */
    public void setAlerts(Context context, SignConfig record) {
        if (applyWorkClassInfo(PreferenceHelper.getAttendanceInfo())) {
            if (record == null) {
                fetchAndSchedule(context);
            } else {
                scheduleForRecord(context, record);
            }
        } else {
            Logs.info("AttendanceAlertUtils4Flex", "弹性考勤配置信息错误");
        }
    }

    private boolean applyWorkClassInfo(AttendanceConfig config) {
        boolean avalible = config != null;
        if (avalible) {
            List<AttendanceConfig.SignTimeSlot> workSlots = config.getClassInfo();
            avalible = !CollectionUtils.isEmpty(workSlots) && workSlots.size() > 0 && config.getFlexibleWorkClassInfo() != null;
            if (avalible) {
                // Only the first slot's time bucket code is kept, and it goes into every alarm
                // this pass sets.
                timeBucketCode = workSlots.get(0).getTimeBucketCode();
                workDates = config.getFlexibleWorkClassInfo();
            }
        }
        return avalible;
    }

    /**
     * The record arrives asynchronously in the handler below; if the request fails or the response
     * is not successful, only a log line is written and existing alarms stay as they are.
     */
    public void fetchAndSchedule(final Context context) {
        requestCounter = 0;
        final AutoChockIng settings = loadSettings();
        long signInFromMidnight = AlarmTimeParser.toMillisOfDay(settings.getFlex_alarm_singIn());
        // The parsed time of day is added to local midnight; for example an offset of 30,600,000
        // ms gives 08:30 today.
        final long signInTimestamp = CommonUtils.getDayStart(new Date()) + signInFromMidnight;
        if (signInFromMidnight == -1) {
            Logs.error("AttendanceAlertUtils4Flex", "弹性考勤设置不合法");
            return;
        }
        // A state of "0" means reminders are switched off, so alarms already set are cancelled
        // instead of being left to fire.
        if ("0".equals(settings.getFlex_alarm_state())) {
            Logs.info("AttendanceAlertUtils4Flex", "弹性考勤提醒已经关闭");
            cancelAll(context);
            return;
        }

        new AttendanceModel().fetchConfig(new ApiResponseHandler<SignConfig>() {
            protected void onSuccess(ApiResponse<SignConfig> data, String msg) {
                handleResponse((ApiResponse<SignConfig>) data, msg);
            }

            protected void handleResponse(ApiResponse<SignConfig> response, String msg) {
                if (!response.isSuccess()) {
                    Logs.info("AttendanceAlertUtils4Flex", "获取考勤信息失败");
                    return;
                }
                // A null record here is rejected by hasValidFlexInfo inside scheduleFlexAlerts.
                SignConfig record = response.getConvertedData();
                scheduleFlexAlerts(context, record, settings, signInTimestamp, signInFromMidnight);
            }

            protected void onFailure(int status, boolean dataFromCache, String msg) {
                Logs.info("AttendanceAlertUtils4Flex", "获取考勤信息失败");
            }
        });
    }

    /**
     * Runs the same setting checks as fetchAndSchedule but schedules from the given record at
     * once, with no network call.
     */
    public void scheduleForRecord(final Context context, final SignConfig record) {
        requestCounter = 0;
        final AutoChockIng settings = loadSettings();
        long signInFromMidnight = AlarmTimeParser.toMillisOfDay(settings.getFlex_alarm_singIn());
        long signInTimestamp = CommonUtils.getDayStart(new Date()) + signInFromMidnight;
        if (signInFromMidnight == -1) {
            Logs.error("AttendanceAlertUtils4Flex", "弹性考勤设置不合法");
            return;
        }
        if ("0".equals(settings.getFlex_alarm_state())) {
            Logs.info("AttendanceAlertUtils4Flex", "弹性考勤提醒已经关闭");
            cancelAll(context);
            return;
        }
        scheduleFlexAlerts(context, record, settings, signInTimestamp, signInFromMidnight);
    }

    private void scheduleFlexAlerts(Context context, SignConfig response, AutoChockIng settings, long signInTimestamp, long signInFromMidnight) {
        if (hasValidFlexInfo(response)) {
            // FLAG_UPDATE_CURRENT alone would only replace alarms whose codes are reused this
            // pass; cancelling first also removes ones with codes this pass does not reach.
            cancelAll(context);

            boolean alreadySignIn = hasSignIn(response);
            boolean alreadySignOut = hasSignOut(response);
            if (!alreadySignIn) {
                Logs.info("AttendanceAlertUtils4Flex", "今天还没有签到");
                // While the configured sign-in time is still ahead the alarm is set for it; once
                // it has passed without a sign-in, the reminder fires 5 seconds from now.
                if (System.currentTimeMillis() < signInTimestamp) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(signInTimestamp);
                    setAlarm(context, calendar, buildPendingIntent(context, timeBucketCode, today, "1", 1, requestCounter++));
                    Logs.info("AttendanceAlertUtils4Flex", "设置考勤签到提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis() + " requestCode = " + requestCounter);
                } else {
                    Logs.info("AttendanceAlertUtils4Flex", "今天还没有签到，已经到了配置的" + settings.getFlex_alarm_singIn() + "时间点，5秒后进行提醒");
                    Calendar calendar = Calendar.getInstance();
                    long triggerAtMills = calendar.getTimeInMillis() + 5000;
                    calendar.setTimeInMillis(triggerAtMills);
                    setAlarm(context, calendar, buildPendingIntent(context, timeBucketCode, today, "1", 1, requestCounter++));
                    Logs.info("AttendanceAlertUtils4Flex", "设置考勤签到提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis() + " requestCode = " + requestCounter);
                }
            } else if (!alreadySignOut) {
                Logs.info("AttendanceAlertUtils4Flex", "考勤签到已经完成，但签退还没有，需要进行签退提醒");
                // "1" means remind once the required working time is reached; any other value
                // means remind at the fixed sign-out time of day.
                if ("1".equals(settings.getFlex_alarm_is_time_satisfied())) {
                    Logs.info("AttendanceAlertUtils4Flex", "设置考勤签退为满足时长提醒");
                    long minute = response.getFlexibleInfo().getFlexibleTime();
                    long progress = response.getFlexibleInfo().getTakeTime();
                    // flexibleTime is in minutes and takeTime is subtracted from milliseconds, so
                    // it is treated as milliseconds. Example: 480 minutes and 3,600,000 taken
                    // gives 28,800,000 − 3,600,000 = 25,200,000 ms, seven hours from now.
                    long signOutTimestamp = System.currentTimeMillis() + (minute * 60 * 1000 - progress);
                    if (signOutTimestamp > CommonUtils.getDayEnd(new Date())) {
                        Logs.info("AttendanceAlertUtils4Flex", "签退提醒时间点已经超过了今天，不再设置考勤提醒了");
                        // Returning here, and at the other sign-out return below, still runs
                        // scheduleDateAlerts first, so the other work dates get their alarms in
                        // this pass.
                        scheduleDateAlerts(context);
                        return;
                    } else if (signOutTimestamp < System.currentTimeMillis()) {
                        signOutTimestamp = System.currentTimeMillis() + 5000;
                        Logs.info("AttendanceAlertUtils4Flex", "当前时间是否已经超过签退提醒时间，如果超过则5秒后提醒");
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(signOutTimestamp);
                    setAlarm(context, calendar, buildPendingIntent(context, timeBucketCode, today, "1", 2, requestCounter++));
                    Logs.info("AttendanceAlertUtils4Flex", "设置考勤签退提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis() + " requestCode = " + requestCounter);
                } else {
                    Logs.info("AttendanceAlertUtils4Flex", "设置考勤签退在" + settings.getFlex_alarm_singOut() + "进行提醒");
                    long signOutFromMidnight = AlarmTimeParser.toMillisOfDay(settings.getFlex_alarm_singOut());
                    // The fixed sign-out time is placed on today's date; if it has already passed,
                    // no sign-out alarm is set, unlike the duration branch, which fires late.
                    long signOutTimestamp = CommonUtils.getDayStart(new Date()) + signOutFromMidnight;
                    if (signOutTimestamp < System.currentTimeMillis()) {
                        Logs.info("AttendanceAlertUtils4Flex", "签退提醒时间点已经过去了，不再设置提醒");
                        scheduleDateAlerts(context);
                        return;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(signOutTimestamp);
                    setAlarm(context, calendar, buildPendingIntent(context, timeBucketCode, today, "1", 2, requestCounter++));
                    Logs.info("AttendanceAlertUtils4Flex", "设置考勤签退提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis() + " requestCode = " + requestCounter);
                }

            } else {
                Logs.info("AttendanceAlertUtils4Flex", "考勤签到、签退都已完成，不需要提醒了");
            }
            // Reached after today's alarm is set, or when both records are done, so other work
            // dates are always scheduled once the record is valid.
            scheduleDateAlerts(context);
        } else {
            Logs.info("AttendanceAlertUtils4Flex", "获取考勤信息不合法");
        }
    }

    /**
     * Settings are reloaded here because the early-return calls from scheduleFlexAlerts pass only
     * the context.
     */
    private void scheduleDateAlerts(Context context) {
        final AutoChockIng settings = loadSettings();
        long signInFromMidnight = AlarmTimeParser.toMillisOfDay(settings.getFlex_alarm_singIn());
        if (signInFromMidnight == -1) {
            Logs.error("AttendanceAlertUtils4Flex", "弹性考勤设置不合法");
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        List<Long> dates = new ArrayList<>();
        Iterator<String> iterator = workDates.iterator();
        while (iterator.hasNext()) {
            String workDate = iterator.next();
            // Today is handled by scheduleFlexAlerts, so it is removed from workDates through the
            // iterator; the removal stays in the field for later passes on this instance.
            if (today.equals(workDate)) {
                iterator.remove();
                continue;
            }
            try {
                Date date = dateFormat.parse(workDate);
                dates.add(date.getTime() + signInFromMidnight);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime() + signInFromMidnight);
                // The work date string, not today, is sent as the date extra so the service knows
                // which day the alarm belongs to.
                setAlarm(context, calendar, buildPendingIntent(context, timeBucketCode, workDate, "1", 1, requestCounter++));
                Logs.info("AttendanceAlertUtils4Flex", "设置考勤提醒成功！时间点为" + calendar.getTime() + " TimeInMillis:" + calendar.getTimeInMillis() + " requestCode = " + requestCounter);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Alarms match by component and request code, and Intent matching ignores extras, so a bare
     * intent for the service finds the alarms built by buildPendingIntent with codes 0 to 6.
     */
    public static void cancelAll(Context context) {
        Logs.info("AttendanceAlertUtils4Flex", "清除弹性考勤提醒闹钟");
        for (int reqCode = 0; reqCode < 7; reqCode++) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent();
            intent.setClass(context, AttendanceAlertService.class);
            PendingIntent pi = PendingIntent.getService(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(pi);
        }
    }

    /**
     * Valid only for a flexible record whose info holds exactly two entries, which hasSignIn and
     * hasSignOut read as index 0 and 1.
     */
    public static boolean hasValidFlexInfo(SignConfig response) {
        boolean valid = false;
        if (response != null) {
            if (response.isFlexible()) {
                SignConfig.FlexibleInfo info = response.getFlexibleInfo();
                if (info != null) {
                    List<SignConfig.SignRecord> list = info.getInfo();
                    valid = list != null && list.size() == 2;
                }
            } else {
                Logs.info("AttendanceAlertUtils4Flex", "当前不是弹性考勤，不进行弹性考勤提醒设置");
            }
        }
        return valid;
    }


    /**
     * Stored JSON is used as parsed; defaults are filled only when nothing is stored, so fields
     * absent from the stored JSON stay unset.
     */
    public static AutoChockIng loadSettings() {
        AutoChockIng settings = new AutoChockIng();
        String json = PreferenceHelper.getAttendanceAutoRecord();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            settings = gson.fromJson(json, AutoChockIng.class);
        } else {
            fillDefaultSettings(settings);
        }
        return settings;
    }

    private static void fillDefaultSettings(AutoChockIng settings) {
        // If any one of the six values is empty, all six are overwritten with the defaults, not
        // just the missing one.
        if (!(!TextUtils.isEmpty(settings.getFlex_alarm_state()) &&
                !TextUtils.isEmpty(settings.getFlex_alarm_singIn()) &&
                !TextUtils.isEmpty(settings.getFlex_alarm_is_time_satisfied()) &&
                !TextUtils.isEmpty(settings.getFlex_alarm_singOut()) &&
                !TextUtils.isEmpty(settings.getFlex_alarm_is_repeat()) &&
                !TextUtils.isEmpty(settings.getFlex_alarm_repeat()))) {
            settings.setFlex_alarm_state("1");
            settings.setFlex_alarm_is_time_satisfied("1");
            settings.setFlex_alarm_singIn("8:30");
            settings.setFlex_alarm_singOut("18:30");
            settings.setFlex_alarm_is_repeat("1");
            settings.setFlex_alarm_repeat("0:30");
        }
    }

    /**
     * Precondition: hasValidFlexInfo must have returned true, since the first record is read
     * without checks. A record counts as signed only when both latitude and longitude are
     * non-empty.
     */
    public static boolean hasSignIn(SignConfig response) {
        SignConfig.FlexibleInfo info = response.getFlexibleInfo();
        SignConfig.SignRecord signIn = info.getInfo().get(0);
        return !TextUtils.isEmpty(signIn.getLat()) && !TextUtils.isEmpty(signIn.getLon());
    }


    public static boolean hasSignOut(SignConfig response) {
        SignConfig.FlexibleInfo info = response.getFlexibleInfo();
        SignConfig.SignRecord signOut = info.getInfo().get(1);
        return !TextUtils.isEmpty(signOut.getLat()) && !TextUtils.isEmpty(signOut.getLon());
    }

    /**
     * The repeat setting is parsed like a time of day and used as a delay from now. Reusing the
     * caller's requestCode replaces the alarm that just fired rather than adding another.
     */
    public static void postponeAlert(Context context, String timeBucketCode, String date, int type, int requestCode) {
        AutoChockIng settings = loadSettings();
        long repeatFromMidnight = AlarmTimeParser.toMillisOfDay(settings.getFlex_alarm_repeat());
        if (repeatFromMidnight != -1) {
            Calendar calendar = calendarAfter(repeatFromMidnight);
            setAlarm(context, calendar, buildPendingIntent(context, timeBucketCode, date, "1", type, requestCode));
            Logs.info("AttendanceAlertUtils4Flex",
                    "推迟弹性考勤"
                            + (type == 1 ? "签到" : "签退")
                            + "成功时间点为" + calendar.getTime()
                            + "TimeInMillis:" + calendar.getTimeInMillis()
                            + " requestCode = " + requestCode);

        }
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras, so
     * setting a new alarm with a reused code swaps the timeBucketCode, date and type the service
     * receives.
     */
    private static PendingIntent buildPendingIntent(Context context, String timeBucketCode, String date, String attendanceType, int type, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, AttendanceAlertService.class);
        intent.putExtra("attendanceType", "1");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("timeBucketCode", timeBucketCode);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void setAlarm(Context context, Calendar calendar, PendingIntent pendingIntent) {
        AlarmManager manager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat, plain set is inexact; setWindow asks for delivery within 10 seconds
            // after the trigger time.
            manager.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10 * 1000L, pendingIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * The delay is added to the current time, not to midnight.
     */
    private static Calendar calendarAfter(long delayFromNowInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis() + delayFromNowInMills);
        return calendar;
    }


    /**
     * True only when the stored repeat flag is exactly "1"; loadSettings defaults it to "1" when
     * nothing is stored.
     */
    public static boolean isRepeatEnabled() {
        AutoChockIng settings = loadSettings();
        if (settings != null) {
            return "1".equals(settings.getFlex_alarm_is_repeat());
        }
        return false;
    }
}
