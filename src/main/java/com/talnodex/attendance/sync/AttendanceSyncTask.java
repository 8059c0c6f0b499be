/*
 * A sync task that asks the remote service whether attendance is enabled and caches the answer in
 * preferences. When it is enabled, it starts three independent loads: the clock-remind settings,
 * today's attendance data and the future calendar config. If the remote call fails, it decides
 * from the last cached status instead. setFinished(true) is called in both callbacks before the
 * follow-up loads start, so the task's completion never waits for them, and their results are only
 * logged.
 */
package com.talnodex.attendance.sync;

import com.talnodex.attendance.alert.AttendanceAlertManager;
import com.talnodex.attendance.alert.AttendanceRepository;
import com.talnodex.attendance.data.entity.AttendOpenStatus;
import com.talnodex.attendance.data.entity.AttendanceCalendarData;
import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.attendance.data.source.AttendanceDayRepository;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.functions.Consumer;

public class AttendanceSyncTask extends SyncTask {
    public AttendanceSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        // The closing log after loadOpenStatus is written when that call returns, which may be
        // before either callback has run.
        Logs.info(getTaskName(), "～～～～～～～获取考勤类型开始2018～～～～～～～");
        // 获取开启考勤类型
        new AttendanceRemoteService().loadOpenStatus(new DataCallback<AttendOpenStatus>() {
            @Override
            public void onSuccess(AttendOpenStatus data) {
                // Saved here so that a later failure can fall back to this copy in onFailure.
                PreferenceHelper.saveAttendanceEntConfig2018(data);
                Logs.info(getTaskName(), "～～～～～～～获取考勤类型2018成功～～～～～～～");
                setFinished(true);
                // Only the exact string "1" starts the loads; any other value, including null,
                // just logs.
                if ("1".equals(data.getIsAttendOpen())){ // 1-开启
                    loadAttendanceSettings();
                }else{
                    Logs.info(getTaskName(), "～～～～～～～考勤类型2018没有开启～～～～～～～");
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logs.info(getTaskName(), "～～～～～～～获取考勤类型2018失败，通过缓存数据进行判断～～～～～～～");
                AttendOpenStatus attendOpenStatus = PreferenceHelper.getAttendanceEntConfig2018();
                setFinished(true);
                // If no status was ever cached, nothing is loaded after a failure.
                if(attendOpenStatus != null && "1".equals(attendOpenStatus.getIsAttendOpen())){
                    loadAttendanceSettings();
                }
            }
        });
        Logs.info(getTaskName(), "～～～～～～～获取考勤类型完成2018～～～～～～～");
    }

    private void loadAttendanceSettings() {
        // There is no subscribeOn, so the remote fetch starts on whatever thread runs this
        // callback; the repository's doOnNext caches and persists the result.
        AttendanceRepository.getInstance()
                .fetchSetting()
                .subscribe((Consumer<ClockRemindSettings>) data ->
                    Logs.info(getTaskName(), "～～～～～～～获取考勤个性化设置成功～～～～～～～")
                , (Consumer<Throwable>) throwable ->
                    Logs.info(getTaskName(), "～～～～～～～获取考勤个性化设置失败～～～～～～～"));

        // 获取当日考勤数据
        AttendanceDayRepository.getInstance().loadToday(true, new DataCallback<AttendanceDayInfo>() {
            @Override
            public void onSuccess(AttendanceDayInfo data) {
                Logs.info(getTaskName(), "获取当日考勤成功");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logs.info(getTaskName(), "获取当日考勤失败 " + message);
            }
        });

        // Both the subscription and the observation run on the io scheduler, so neither the fetch
        // nor the logging callbacks run on the calling thread.
        AttendanceAlertManager.getInstance()
                .fetchAttendanceConfig()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((Consumer<AttendanceCalendarData>) calendar -> Logs.info(getTaskName(), "～～～～～～～获取考勤未来日历设置成功～～～～～～～"),
                        (Consumer<Throwable>) throwable -> Logs.info(getTaskName(), "～～～～～～～获取考勤未来日历设置失败～～～～～～～"));
    }
}
