/*
 * Runs a timed background sync: when a session exists and the stored syncFlag is already "1", each
 * run fires initial, config and two report-table syncs, then asks for the server time and uses it
 * to prune old customer and notice rows and refresh notices. One SyncTool built in onCreate serves
 * every run and has no listener, so results only land in the local database.
 */
package com.talnodex.sync;

import android.content.Intent;
import android.os.IBinder;

import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.service.TimedService;
import com.talnodex.userdefined.pushreceiver.NoticeNotification;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.database.AppPreferences;

import org.apache.http.Header;

/**
 * 自动同步服务
 */
public class AutoSyncService extends TimedService {
	private static final String TAG = "AutoSyncService";
	private SyncTool syncTool;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logs.info(TAG, "AutoSyncService oncreate");
		syncTool = new SyncTool(getApplicationContext());
	}

	@Override
	public long getTimeInterval() {
		// Multiplies the configured interval by 60, so a setting of 5 yields 300, in whatever unit
		// TimedService expects.
		return ConfigConstant.getSyncInterval() * 60;
	}

	@Override
	public boolean needDoWork() {
		// With a session, the first check finds no flag, stores "1" and returns false, so work
		// starts from the next tick; without a session the flag is left alone and nothing runs.
		boolean needWork = false;
		if (PreferenceHelper.getSessionPrefs() != null) {
			String syncFlag = AppPreferences.getInstance(getApplicationContext()).getString("syncFlag");
			if (null != syncFlag && "1".equals(syncFlag)) {
				needWork = true;
			} else {
				AppPreferences.getInstance(getApplicationContext()).putString("syncFlag", "1");
			}
		}
		
		return needWork;
	}

	@Override
	public void execute(Intent intent) {
		syncTool.syncInitial(null);
		syncTool.syncConfig(null);
		syncTool.syncTables(new String[]{"ixnofen_report_location_tb", "ixnofen_report_trajectory_tb"}, null);
		syncTool.requestServerTime(new HttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				// An empty body skips pruning; any other body must parse as a long in
				// clearHistoryData.
				if (!"".equals(s)) {
					clearHistoryData(s);
					NoticeNotification.refreshNotice(getApplicationContext(), false);
				}
			}
		});
	}

	private void clearHistoryData(String s) {
		String currentTime = DateUtils3.formatDateTime(Long.valueOf(s));
		//清除超过两个月的客户数据
		syncTool.clearCustomers();
		//删除过期的公告
		syncTool.deleteExpiredRows("ixnofen_notice_tb", "%s", ConfigConstant.getOfflineDataTime(), "noticeSendTime", currentTime);
	}

}
