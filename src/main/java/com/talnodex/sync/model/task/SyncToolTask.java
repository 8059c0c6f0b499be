/*
 * Runs a full base-data sync by passing its task name to the SyncTool it was created with.
 */
package com.talnodex.sync.model.task;

import com.talnodex.sync.SyncTask;
import com.talnodex.sync.SyncTool;

/**
 * description：普通全量数据同步任务
 */

public class SyncToolTask extends SyncTask {

    private SyncTool syncTool;

    public SyncToolTask(SyncTool tool, String taskName) {
        super(taskName);
        syncTool = tool;
    }

    @Override
    public void run() {
        // run does not call setFinished. The name is the only link back to this task that the tool
        // receives.
        syncTool.syncBaseData(getTaskName());
    }
}
