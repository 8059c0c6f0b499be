/*
 * Starts the pull of the custom module's points data when the task has not been cancelled.
 */
package com.talnodex.sync.model.task;

import com.talnodex.application.SOSApplication;
import com.talnodex.sync.SyncTask;
import com.talnodex.userdefined.integral.IntegralHelper;

/**
 * 自定义模块-我的华币（积分）同步任务
 */
public class CustomDefinedSyncTask extends SyncTask {

    public CustomDefinedSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {

        if (isCancelled()) {
            return;
        }

        // 拉取自定义模块——我的华币积分数据
        IntegralHelper.pullIntegralFromServer(SOSApplication.getAppContext(),
                getTaskManager(), getTaskName(), this);

    }
}
