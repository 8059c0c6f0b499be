/*
 * Schedules one-shot wake-up alarms that start ScheduleAlarmService with a TYPE extra. A time is
 * given either as hour and minute on today's date or as absolute epoch milliseconds. Both paths
 * end in scheduleAlarm, which ignores any time not after now. Request code 1 carries the daily
 * unfinished check and request code 2 the follow-up reminder, so each kind replaces only its own
 * earlier alarm.
 */
package com.talnodex.schedule.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talnodex.schedule.alarm.service.ScheduleAlarmService;

import java.util.Calendar;

public class AlarmScheduler {
    public static void startAlarms(final Context context) {
        scheduleDefault(context);
    }

    /**
     * Seconds and milliseconds keep the current clock's values. A time already passed today is
     * dropped, not moved to tomorrow: called at 18:00 with 17:30, nothing is scheduled.
     */
    public static void scheduleAlarmAt(final Context context, final int hourOfDay, final int minute, final int requestCode, final int serviceType) {
        final Calendar calendar = buildCalendarAt(hourOfDay, minute);
        scheduleAlarm(context, calendar, requestCode, serviceType);
    }

    public static void scheduleAlarmAtMillis(final Context context, final long timeInMillis, final int requestCode, final int serviceType) {
        final Calendar calendar = calendarFromMillis(timeInMillis);
        scheduleAlarm(context, calendar, requestCode, serviceType);
    }

    public static void scheduleAlarm(final Context context, final Calendar calendar, final int requestCode, final int serviceType) {
        // A time equal to or before now schedules nothing and also leaves any earlier alarm with
        // this request code in place.
        if (isInFuture(calendar)) {
            final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            final Intent intent = new Intent(context, ScheduleAlarmService.class);
            intent.putExtra(ScheduleAlarmService.TYPE, serviceType);
            final PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A PendingIntent with the same request code and target matches the earlier one.
            // cancel() therefore clears a previously set alarm of this kind, and
            // FLAG_UPDATE_CURRENT replaces its TYPE extra.
            am.cancel(pi);
            // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire in Doze. API 19
            // to 22 use setExact because set() may be deferred there. Older versions deliver set()
            // at the given time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                } else {
                    am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                }
            } else {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        }
    }

    public static void scheduleDefault(final Context context) {
        // This is the 17:30 unfinished check for today only. It does not repeat, so something must
        // call it again for a later day.
        scheduleAlarmAt(context, 17, 30, 1, ScheduleAlarmService.SERVICE_UNFINISHED);
    }

    public static void scheduleNextAlarm(final Context context, final long nextTime) {
        // nextTime is absolute epoch milliseconds, and a value in the past is ignored.
        scheduleAlarmAtMillis(context, nextTime, 2, ScheduleAlarmService.SERVICE_VISITING_SCHEDULE);
    }

    private static boolean isInFuture(Calendar calendar) {
        long now = Calendar.getInstance().getTimeInMillis();
        return calendar.getTimeInMillis() > now;
    }

    private static Calendar buildCalendarAt(final int hourOfDay, final int minute) {
        final Calendar alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        alarmTime.set(Calendar.MINUTE, minute);
        return alarmTime;
    }

    private static Calendar calendarFromMillis(long timeInMillis) {
        final Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(timeInMillis);
        return alarmTime;
    }
}
