/*
 * Schedules clock-in and clock-out reminder alarms from the attendance calendar for the coming
 * days. scheduleAlerts fetches the config, falling back to a local cache, and cancels every
 * earlier reminder. It then loads today's attendance detail and walks each workday's calendar
 * entry. Fixed shifts get start and end alarms per class time; the other group type gets one end
 * alarm computed from today's first clock. Each alarm uses a running request code, and the total
 * is saved so cancelAllAlarms can cancel codes 0..n-1 next time.
 */
package com.talnodex.attendance.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.common.format.DateFormatUtils;
import com.talnodex.attendance.data.entity.AttendanceCalendar;
import com.talnodex.attendance.data.entity.AttendanceCalendarData;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceGroupInfo;
import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.attendance.data.entity.ClassInfoWrapper;
import com.talnodex.attendance.data.entity.ClassTimeListBean;
import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.attendance.data.source.AttendanceConfigCache;
import com.talnodex.attendance.data.source.AttendanceConfigRepository;
import com.talnodex.attendance.data.source.AttendanceDayRepository;
import com.talnodex.attendance.service.AttendanceRemindService;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.location.attendance.alert.AttendanceAlertUtils4Fixed;
import com.talnodex.location.attendance.alert.FlexAttendanceAlerts;
import com.talnodex.log.Logs;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class AttendanceAlertManager {

    /**
     * Volatile, so the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile AttendanceAlertManager instance = null;
    private String uid;
    private AttendanceConfigRepository configRepository;
    private AttendanceConfigCache configCache;

    public static AttendanceAlertManager getInstance() {
        // The instance is rebuilt whenever the logged-in uid differs from the one it was built
        // for, so repositories and cache never mix users.
        if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.uid)) {
            synchronized (AttendanceAlertManager.class) {
                if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.uid)) {
                    instance = new AttendanceAlertManager();
                }
            }
        }
        return instance;
    }

    private AttendanceAlertManager() {
        uid = UserInfo.getUserInfo().getUid();
        configRepository = new AttendanceConfigRepository();
        configCache = new AttendanceConfigCache();
    }

    /**
     * 获取未来5天的考勤配置
     */
    public Observable<AttendanceCalendarData> fetchAttendanceConfig() {
        // Emits once: fresh config, which is saved to the cache first, or on failure the cached
        // config, or an error when there is none.
        return Observable.create(emitter -> {
            Date today = new Date();
            // The query window runs from the start of today to the end of the day five days ahead,
            // six calendar days in all.
            Date futureDay = DateUtils4.addDays(today, 5);

            configRepository.fetchConfig(DateUtils4.getStartOfDay(today), DateUtils4.getEndOfDay(futureDay),
                    new DataCallback<AttendanceCalendarData>() {
                        @Override
                        public void onSuccess(AttendanceCalendarData data) {
                            configCache.save(data);
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            AttendanceCalendarData cache = configCache.load();
                            if (cache != null) {
                                emitter.onNext(cache);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new RuntimeException("没有获取配置信息"));
                            }
                        }
                    }
            );
        });
    }

    /**
     * Runs asynchronously and only logs or prints the outcome; callers get no result back.
     */
    public void scheduleAlerts(Context context) {
        // 缓存一下calendarData
        AtomicReference<AttendanceCalendarData> cache = new AtomicReference<>();

        // 1，获取考勤配置
        fetchAttendanceConfig()
                .doOnNext(data -> {
                    // Old alarms of all kinds are cleared only once a config is in hand, so a
                    // failed fetch leaves the existing reminders untouched.
                    FlexAttendanceAlerts.cancelAll(context);
                    AttendanceAlertUtils4Fixed.cancelAlerts(context);
                    cancelAllAlarms(context);
                })
                .flatMap(data -> Observable.create((ObservableOnSubscribe<AttendanceDayInfo>) emitter -> {
                    // 获取当天的考勤详情
                    AttendanceDayRepository.getInstance().loadToday(false, new DataCallback<AttendanceDayInfo>() {
                        @Override
                        public void onSuccess(AttendanceDayInfo info) {
                            // The config is parked here because the next stage only receives the
                            // day info, not the config.
                            cache.set(data);
                            emitter.onNext(info);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            emitter.onError(new RuntimeException(s));
                        }
                    });
                }))
                .flatMapCompletable(dayInfo -> io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> {
                    // If settings are missing the chain errors after the old alarms are already
                    // cancelled, and the saved alarm count keeps its old value.
                    ClockRemindSettings settings = AttendanceRepository.getInstance().getSetting();
                    if (settings == null) {
                        emitter.onError(new RuntimeException("AttendanceSettings为空，不进行提醒"));
                    } else {
                        // Counts the alarms set; each new alarm takes the current value as its
                        // request code, so codes run 0..n-1 with no gaps.
                        int alertCount = 0;
                        AttendanceCalendarData data = cache.get();
                        for (AttendanceCalendar calendar : data.getCalenderList()) {
                            // Entries marked "n" are skipped.
                            if ("n".equalsIgnoreCase(calendar.getIsWork())) {
                                continue;
                            }

                            long groupId = calendar.getGroupId();
                            long classId = calendar.getClassId();
                            AttendanceGroupInfo groupInfo = findGroupById(groupId, data);
                            if (groupInfo == null) {
                                Logs.info("AttendanceAlertManager", "获取考勤分组信息失败");
                                continue;
                            }
                            if (groupInfo.getType() == 3) {
                                // 自由考勤，不提醒
                                Logs.info("AttendanceAlertManager", "自由考勤，不进行提醒");
                                continue;
                            }

                            // This branch sets at most one alarm, for today's entry only, and only
                            // when end reminders are not 0 and the day detail also has attend type
                            // 4.
                            if (groupInfo.getType() == 4) {
                                Logs.info("AttendanceAlertManager", "弹性考勤");
                                if (settings.getEndClockRemind() == 0) {
                                    Logs.info("AttendanceAlertManager", "弹性考勤,下班提醒已经关闭，不进行提醒");
                                } else {
                                    // 弹性考勤只提前当天的打卡提醒
                                    if (calendar.getCalenderDate() == DateTimeUtils.getToday().getStartTime()) {
                                        // 获取打卡时间
                                        if (dayInfo == null) {
                                            Logs.info("AttendanceAlertManager", "attendanceDayDetail null");
                                        } else {
                                            if (dayInfo.getAttendType() != 4) {
                                                Logs.info("AttendanceAlertManager", "attendanceDayDetail 不是弹性考勤");
                                            } else {
                                                // Total work is treated as minutes, since it is
                                                // multiplied by 60 000 to get milliseconds below.
                                                List<AttendanceRecord> records = dayInfo.getAttendEmpRecordList();
                                                // 总的工时
                                                long totalTime = dayInfo.getAttendEmpCalender().getClazz().getClassDetail().getTotalWork();

                                                boolean hasOn = false;
                                                long onTime = 0;
                                                boolean hasOff = false;
                                                // Only successful clocks (result type 0) count; if
                                                // several type 1 clocks succeed, the last one in the
                                                // list sets onTime.
                                                for (AttendanceRecord record : records) {
                                                    if (record.getClockType() == 1) {
                                                        // 上班打卡
                                                        if (record.getClockResultType() == 0) {
                                                            // 成功的打卡
                                                            hasOn = true;
                                                            onTime = record.getClockOn();
                                                        }
                                                    } else {
                                                        if (record.getClockResultType() == 0) {
                                                            record.getClockOn();
                                                            hasOff = true;
                                                        }
                                                    }
                                                }

                                                // 设置下班打开提醒，只需要设置上班打了的提醒
                                                if (hasOn && !hasOff) {
                                                    // The end alarm is the on-clock time plus total
                                                    // work: a clock at 09:00 with 480 minutes of work
                                                    // gives 17:00. It is set only when there is an
                                                    // on-clock and no off-clock yet.
                                                    long time = onTime + totalTime * 60 * 1000;
                                                    Logs.info("AttendanceAlertManager", "设置考勤下班提醒时间为：" +
                                                            DateFormatUtils.format(new Date(time), "yyyy-MM-dd HH:mm:ss"));
                                                    scheduleAlarm(context, time,
                                                            createRemindIntent(context, calendar.getCalenderDate(), calendar.getClassId(),
                                                                    -1, 2, groupInfo.getId(), alertCount++));
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Fixed shifts need their class entry; without it the calendar
                                // entry is skipped.
                                ClassInfoWrapper classInfo = findClassById(classId, data);
                                if (classInfo == null) {
                                    Logs.info("AttendanceAlertManager", "获取班次信息失败");
                                    continue;
                                }
                                // Minutes before shift start to remind; -1 turns start reminders
                                // off, which is checked below.
                                int startMinutes = settings.getStartClockRemind();
                                int startMillis = startMinutes * 60 * 1000;
                                for (ClassTimeListBean classTime : classInfo.getClassTimeList()) {
                                    long startTime = toTimeMillis(calendar.getCalenderDate(), classTime.getStartWorkTime());
                                    long endTime = toTimeMillis(calendar.getCalenderDate(), classTime.getEndWorkTime());
                                    // A 09:00 start with a 10-minute setting gives an alarm at
                                    // 08:50.
                                    startTime =  startTime - startMillis;

                                    String startTimeFormat = DateFormatUtils.format(new Date(startTime), "yyyy-MM-dd HH:mm:ss");
                                    String endTimeFormat = DateFormatUtils.format(new Date(endTime), "yyyy-MM-dd HH:mm:ss");

                                    long currentMillis = System.currentTimeMillis();
                                    // 上班提醒
                                    if (settings.getStartClockRemind() == -1) {
                                        Logs.info("AttendanceAlertManager", "上班提醒已经关闭");
                                    } else {
                                        // Times already passed are not scheduled, so rescheduling
                                        // during the day only keeps reminders that are still
                                        // ahead.
                                        if (startTime <= currentMillis) {
                                            Logs.info("AttendanceAlertManager", "上班时间: "+ startTimeFormat + "早于当前时间，不进行设置提醒");
                                        } else {
                                            Logs.info("AttendanceAlertManager", "设置考勤上班提醒时间为：" + startTimeFormat);
                                            scheduleAlarm(context, startTime, createRemindIntent(context, calendar.getCalenderDate(),
                                                    calendar.getClassId(), classTime.getId(), 1, groupInfo.getId(), alertCount++));
                                        }
                                    }

                                    // 下班提醒
                                    if (settings.getEndClockRemind() == 1) {
                                        // End reminders need the setting to equal 1 and fire
                                        // exactly at shift end, with no lead time.
                                        if (endTime <= currentMillis) {
                                            Logs.info("AttendanceAlertManager", "下班时间: "+ endTimeFormat + "早于当前时间，不进行设置提醒");
                                        } else {
                                            Logs.info("AttendanceAlertManager", "设置考勤下班提醒时间为：" + endTimeFormat);
                                            scheduleAlarm(context, endTime, createRemindIntent(context, calendar.getCalenderDate(),
                                                    calendar.getClassId(), classTime.getId(), 2, groupInfo.getId(), alertCount++));
                                        }
                                    } else {
                                        Logs.info("AttendanceAlertManager", "下班提醒已经关闭");
                                    }


                                }
                            }
                        }
                        // Saved so the next call to cancelAllAlarms knows how many request codes
                        // to cancel.
                        PreferenceHelper.setAttendanceAlertCount2018(alertCount);
                        emitter.onComplete();
                    }
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(() -> {
                    Logs.info("AttendanceAlertManager","考勤设置完成");
                }, Throwable::printStackTrace);
    }

    // 根据ID查找班次信息
    private ClassInfoWrapper findClassById(long id, AttendanceCalendarData data) {
        // Returns the first class with a matching id, or null when none matches.
        ClassInfoWrapper wrapper = null;
        List<ClassInfoWrapper> classList = data.getClassList();
        for (ClassInfoWrapper item : classList) {
            if (item.getId() == id) {
                return item;
            }
        }
        return wrapper;
    }

    /**
     * Returns the first group with a matching id, or null when none matches.
     */
    private AttendanceGroupInfo findGroupById(long id, AttendanceCalendarData data) {
        AttendanceGroupInfo info = null;
        List<AttendanceGroupInfo> list = data.getGroupList();
        for (AttendanceGroupInfo item : list) {
            if (item.getId() == id) {
                return item;
            }
        }
        return info;
    }

    /**
     * Wall-clock alarms that wake the device.
     */
    private static void scheduleAlarm(Context context, long schedule, PendingIntent intent) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // From API 19 the alarm may fire anywhere within a 10-second window starting at the target
        // time; older APIs use set.
        if (Build.VERSION.SDK_INT >= 19) {
            am.setWindow(AlarmManager.RTC_WAKEUP, schedule, 10000L, intent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, schedule, intent);
        }
    }

    /**
     * Rebuilds a PendingIntent for each request code 0..count-1 and cancels it. This matches the
     * alarms set earlier because PendingIntent matching ignores extras, so component plus request
     * code is enough.
     */
    public static void cancelAllAlarms(Context context) {
        int alertCount = PreferenceHelper.getAttendanceAlertCount2018();
        Logs.info("AttendanceAlertManager","清除考勤提醒闹钟" + alertCount);
        for (int count = 0;count < alertCount; count++) {
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent();
            intent.setClass(context, AttendanceRemindService.class);
            PendingIntent pendingIntent = PendingIntent.getService(context, count, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pendingIntent);
        }
    }

    /**
     * Parses "HH:mm" text ("09:30" gives hour 9, minute 30) and hands the date and those values to
     * DateUtils2.withHourAndMinute. Text without a colon or with non-numeric parts throws.
     */
    private long toTimeMillis(long date, String time) {
        String[] ary = time.split(":");
        int hourOfDay = Integer.parseInt(ary[0]);
        int minute = Integer.parseInt(ary[1]);
        return DateUtils2.withHourAndMinute(date, hourOfDay, minute);
    }

    /**
     * Builds the service intent that the alarm fires, carrying the date, class, class time, clock
     * type and group.
     */
    private PendingIntent createRemindIntent(Context context, long date, long classId, long classTimeId, int clockType,
                                             long groupId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, AttendanceRemindService.class);
        intent.putExtra("attendDate", date);
        // -1 means there is no value, so the extra is left out; the flexible-type alarm passes -1
        // for the class time.
        if (classId != -1) {
            intent.putExtra("classId", classId);
        }

        if (classTimeId != -1) {
            intent.putExtra("classTimeId", classTimeId);
        }

        intent.putExtra("clockType", clockType);
        intent.putExtra("groupId", groupId);
        intent.putExtra("requestcode", requestCode);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so reusing a code swaps in the new reminder's details.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
