/*
 * Runs a full schedule sync through ScheduleSyncManager and then marks the task finished.
 */
package com.talnodex.visit;

import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;

/**
 * 日程数据同步任务
 */
public class ScheduleSyncTask extends SyncTask {

    static final private String TAG = ScheduleSyncTask.class.getSimpleName();

    /**
     * 同步线程名字
     */
    public ScheduleSyncTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        Logs.info(TAG, "=start sync schedule list=");
        // syncAll is called synchronously here, so setFinished(true) is reached only after it
        // returns normally.
        ScheduleSyncManager.getInst().syncAll();
        setFinished(true);
        Logs.info(TAG, "=end   sync schedule list=");
    }
}
