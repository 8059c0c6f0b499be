/*
 * Sync task that starts the asynchronous server-time sync and marks itself finished without
 * waiting for the result.
 */
package com.talnodex.servertime;

import com.talnodex.sync.SyncTask;

/**
 * 从服务器同步时间任务
 */
public class SyncServerTimeTask extends SyncTask {
    public SyncServerTimeTask(String name) {
        super(name);
    }
    public static String TAG = "SyncServerTimeTask";
    @Override
    public void run() {
        ServerTimeManager.getInstance().syncServerTime();
        setFinished(true);
    }
}
