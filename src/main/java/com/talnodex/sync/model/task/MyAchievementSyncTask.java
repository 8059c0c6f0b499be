/*
 * Prepares the "my achievement" base data when the task has not been cancelled. It loads module
 * entities for two codes, inserts records extracted from history, and then starts a full pull from
 * the server using the shared DbOperator.
 */
package com.talnodex.sync.model.task;

import android.content.Context;

import com.talnodex.sync.SyncTask;
import com.talnodex.userdefined.myachievement.AchievementHelper;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.database.DbOperator;

/**
 * description：我的业绩的基础数据同步
 */

public class MyAchievementSyncTask extends SyncTask {

    private Context mContext;

    public MyAchievementSyncTask(Context context, String taskName) {
        super(taskName);
        mContext = context;
    }

    @Override
    public void run() {

        if (isCancelled()) {
            return;
        }

        // The same default DbOperator is passed to every helper call below, so they all read and
        // write one database.
        DbOperator dbOperator = DbOperator.getDefault(mContext);

        // 加载各个模块的基础数据
        AchievementHelper.loadModuleEntities(mContext, dbOperator,
                1);

        AchievementHelper.loadModuleEntities(mContext, dbOperator,
                2);

        // 插入从历史数据中提取的关键字和物品
        AchievementHelper.insertHistoryRecords(mContext, dbOperator);

        // 全量拉取“我的业绩”下来
        AchievementHelper.pullServerData(mContext, dbOperator, DeviceInfo.getLegacyDeviceId(mContext),
                getTaskManager(), getTaskName(),false, this);

    }
}
