/*
 * Syncs a fixed list of report tables through SyncTool on every TimedService run. It checks
 * whether background services are enabled only once, when the service is created, and stops itself
 * if they are not.
 */
package com.talnodex.service;

import android.content.Intent;
import android.os.IBinder;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTool;

public class AutoReportSyncService extends TimedService {

    private static final String TAG = "AutoReportSyncService";
    // 同步间隔
    private int minutes = 120;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.info(TAG, "AutoReportSyncService oncreate");
        if (!ApiUrls.isBackgroundServiceEnabled()) {
            stopSelf();
        }
    }

    @Override
    public long getTimeInterval() {
        // Converts the minute count to seconds: 120 × 60 = 7200.
        return minutes * 60;
    }

    @Override
    public boolean needDoWork() {
        // Always true, so every run syncs. The enabled check happens only in onCreate.
        return true;
    }

    @Override
    public void execute(Intent intent) {
        SyncTool tool = new SyncTool(getApplicationContext());

        // These table names are passed to syncTables in this order.
        String[] syncTables = new String[]{
                "ixnofen_today_point_tb", "ixnofen_week_point_tb",
                "ixnofen_month_point_tb", "ixnofen_graypoint_sort_tb",
                "ixnofen_today_visit_tb", "ixnofen_week_visit_tb",
                "ixnofen_month_visit_tb", "ixnofen_visit_sort_tb"
        };

        tool.syncTables(syncTables, null);
    }
}
