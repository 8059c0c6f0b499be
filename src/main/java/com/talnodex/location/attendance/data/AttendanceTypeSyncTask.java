/*
 * Runs one sync of the attendance settings through AttendanceRemoteService.syncSettings. It logs
 * the start and whether the sync succeeded, then marks the task finished after the attempt,
 * whatever the outcome.
 */
package com.talnodex.location.attendance.data;

import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;

public class AttendanceTypeSyncTask extends SyncTask {
    public AttendanceTypeSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        Logs.info(getTaskName(), "～～～～～～～获取考勤类型开始～～～～～～～");
        AttendanceRemoteService remoteService = new AttendanceRemoteService();
        boolean success = remoteService.syncSettings();
        Logs.info(getTaskName(), "～～～～～～～获取考勤类型" + (success ? "成功" : "失败") + "～～～～～～～");
        setFinished(true);
        Logs.info(getTaskName(), "～～～～～～～获取考勤类型完成～～～～～～～");
    }
}
