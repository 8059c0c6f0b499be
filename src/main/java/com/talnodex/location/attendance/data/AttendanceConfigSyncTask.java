/*
 * Runs one attendance configuration sync through AttendanceRemoteService.syncTypeConfig. It logs
 * the start and whether the sync succeeded, then marks the task finished after the attempt,
 * whatever the outcome.
 */
package com.talnodex.location.attendance.data;

import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;

public class AttendanceConfigSyncTask extends SyncTask {
    public AttendanceConfigSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        Logs.info(getTaskName(), "～～～～～～～获取考勤配置开始～～～～～～～");
        AttendanceRemoteService remoteService = new AttendanceRemoteService();
        boolean success = remoteService.syncTypeConfig();
        Logs.info(getTaskName(), "～～～～～～～获取考勤配置" + (success ? "成功" : "失败") + "～～～～～～～");
        setFinished(true);
        Logs.info(getTaskName(), "～～～～～～～获取考勤配置完成～～～～～～～");
    }
}
