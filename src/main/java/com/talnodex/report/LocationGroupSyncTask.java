/*
 * A sync task whose run fetches location group data through TrajectoryApi.syncLocationGroups, then
 * flags itself finished.
 */
package com.talnodex.report;

import com.talnodex.log.Logs;
import com.talnodex.report.trajectory.TrajectoryApi;
import com.talnodex.sync.SyncTask;
import com.talnodex.sync.SyncTool;

public class LocationGroupSyncTask extends SyncTask {

    private SyncTool config;

    private static final String TAG = LocationGroupSyncTask.class.getSimpleName();

    public LocationGroupSyncTask (SyncTool config, String sign) {
        super(sign);
        this.config = config;
    }

    @Override
    public void run() {
        Logs.info(TAG, "==========start sync LocationGroupConfigSyncTask==============");
        TrajectoryApi api = new TrajectoryApi();
        api.syncLocationGroups();
        // The finished flag is set only after syncLocationGroups returns, so if that call throws,
        // the task stays unfinished.
        setFinished(true);
        Logs.info(TAG, "==========end sync LocationGroupConfigSyncTask==============");
    }

}
