/*
 * A sync task whose run fetches electric fence data through ElectronicFenceApi.syncFences, then
 * flags itself finished.
 */
package com.talnodex.report;

import com.talnodex.log.Logs;
import com.talnodex.report.api.ElectronicFenceApi;
import com.talnodex.sync.SyncTask;
import com.talnodex.sync.SyncTool;

public class ElectricFenceSyncTask extends SyncTask {

    private SyncTool config;

    private static final String TAG = ElectricFenceSyncTask.class.getSimpleName();

    public ElectricFenceSyncTask (SyncTool config, String sign) {
        super(sign);
        this.config = config;
    }

    @Override
    public void run() {
        Logs.info(TAG, "==========start sync ElectricFenceConfig==============");
        ElectronicFenceApi api = new ElectronicFenceApi();
        api.syncFences();
        // The finished flag is set only after syncFences returns, so if that call throws, the task
        // stays unfinished.
        setFinished(true);
        Logs.info(TAG, "==========end sync ElectricFenceConfig==============");
    }

}
