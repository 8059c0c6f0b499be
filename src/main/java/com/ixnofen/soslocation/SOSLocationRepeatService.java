/*
 * Re-sends stored offline location records on a timer while tracking is enabled. Each run needs
 * network, trims the store to the configured cap, loads the user's records, attaches their details
 * and sends up to five in bulk mode. Sent records are deleted and reported to the tracker; failed
 * ones stay stored for a later run.
 */
package com.ixnofen.soslocation;

import android.content.Intent;

import com.talnodex.config.UserConfig;
import com.talnodex.location.locators.HcLocation;
import com.talnodex.log.Logs;
import com.talnodex.service.TimedService;
import com.talnodex.support.NetworkUtils;
import com.ixnofen.location.LocationTracker;
import com.ixnofen.tracking.UploadTask;

import java.util.List;

/** 定时上传定位点 **/
public class SOSLocationRepeatService extends TimedService {
	private final static String TAG = "SOSLocationRepeatService";

	@Override
	public void onCreate() { // 服务创建
		Logs.info(TAG, "onCreate");
		setDaemonService(false); // 设置服务不重启
		setIntentRedelivery(true); // 在execute方法中处理失败时设置此参数，重启服务传入原来的intent
		super.onCreate();
	}

	@Override
	public long getTimeInterval() {
		// Runs at twice the upload interval, e.g. 30000 gives 60000.
		return LocationProvider.getInstance(this).getUploadInterval() * 2;
	}

	@Override
	public boolean needDoWork() {
		return UserConfig.isTrackingEnabled(this);
	}

	/** 上传数据 */
	private void uploadData(HcLocation off, boolean bulkOff) {
		FilterData filter = new FilterData(this);
		filter.upload(off, new UploadTask.Callback() {
			@Override
			public void onSuccess(HcLocation off) {
				Logs.info(TAG, "上传离线数据成功:" + off);
				// Deleting by id stops a sent record from being uploaded again next run.
				OfflineLocationStore.getInstance(SOSLocationRepeatService.this).delete(off.getId());// 删除定位记录
				LocationTracker.getInstance().onUploadSucceeded(off, true);
			}

			@Override
			public void onFailure(HcLocation off) {
				// The record stays in the store, so a later run retries it.
				LocationTracker.getInstance().onUploadFailed(off,true);
			}
		}, bulkOff);
	}

	@Override
	public void execute(Intent intent) {
		// Checked before pruning, so without network the store is untouched.
		if (!NetworkUtils.isNetworkAvailable(this)) { // 上传离线
			Logs.info(TAG, "离线数据上传失败-->>网络不可用");
			return;
		}
		try {
			final int count = LocationProvider.getInstance(this).getMaxOfflineCount();
			// Pruning first keeps the queried list within the cap.
			OfflineLocationStore.getInstance(this).deleteOverflow(count);// 删除超出上限的记录
			String userId = UserConfig.getUserId(this);
			List<HcLocation> offs = OfflineLocationStore.getInstance(this).query(
					new LocationRowMapper(), userId);// 查询离线记录
			if (offs == null || offs.size() == 0) {
				Logs.info(TAG, "没发现离线数据");
				return;
			}

			int offsSize = offs.size();
			Logs.info(TAG, "离线数据上传开始-->>总共 " + offsSize + " 条数据");
			int labels = 4; /** 最多上传前5条 */
			for (int i = 0; i < offsSize; i++) {
				// With 8 records, indices 0 to 4 are sent and i = 5 breaks.
				if (i > labels) {
					break;
				}
				HcLocation item = offs.get(i);
				item.setDetail(OfflineLocationStore.getInstance(this).getDetail(
						item.getId()));
				uploadData(item, true);
			}
			Logs.info(TAG, "离线数据上传结束-->>");
		} catch (Exception e) {
			Logs.info(TAG, "离线数据上传失败-->>" + e.getMessage());
		}
	}

	@Override
	public void onDestroy() { // 服务销毁
		Logs.info(TAG, "onDestroy");
		super.onDestroy();
	}
}
