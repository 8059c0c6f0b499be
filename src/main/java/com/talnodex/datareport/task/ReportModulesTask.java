/*
 * Sync task that asks ReportManager to load report templates and logs whether loading succeeded or
 * failed.
 */
package com.talnodex.datareport.task;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.datareport.ReportManager;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;

public class ReportModulesTask extends SyncTask {

    public ReportModulesTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        requestModules();
    }

    public void requestModules() {
        ReportManager.getInstance().loadTemplates(new SimpleCallback() {
            @Override
            public void onDone() {
                Logs.info("DataReportTask", "获取数据上报modules成功");
                // Success marks the task finished.
                setFinished(true);
            }

            @Override
            public void onFailure(int code, String message) {
                Logs.info("DataReportTask", "获取数据上报modules失败"+message);
                // Failure also marks the task finished, so after either callback the task never
                // stays unfinished; the failure message is appended to the log line.
                setFinished(true);
            }
        });
    }
}
