/*
 * Process-wide location callback that, on each received fix, loads today's customer schedules in
 * the background when the current employee is marked for auto visits. Of the three
 * LocationCallback methods, only onLocationReceived acts; onLocation and onLocationChanged do
 * nothing.
 */
package com.talnodex.visit.schedule5;

import android.os.AsyncTask;

import com.talnodex.base.ThreadPools;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.repository.EmpLocationGroupManager;
import com.talnodex.location.locators.HcLocation;
import com.talnodex.log.Logs;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.ixnofen.location.LocationCallback;

import java.util.List;

public class LocationScheduleUpdater implements LocationCallback {

	private static volatile LocationScheduleUpdater instance;

	private LocationScheduleUpdater() {

	}

	/**
	 * Uses double-checked locking: the volatile field makes the instance built inside the lock
	 * visible to threads that read it without locking.
	 */
	public static LocationScheduleUpdater getInstance() {
		if (instance == null) {
			synchronized (LocationScheduleUpdater.class) {
				if (instance == null) {
					instance = new LocationScheduleUpdater();
				}
			}
		}
		return instance;
	}

	/**
	 * A new EmpLocationGroupManager checks the current user's employee code on every call. Only a
	 * positive answer starts a ScheduleLoadTask, which is queued on the executor from
	 * ThreadPools.getSerialExecutor.
	 */
	public void uploadLocation(double longitude, double latitude) {
		if (new EmpLocationGroupManager().isAutoVisitEmployee(UserInfo.getUserInfo().getEmpCode())) {
			new ScheduleLoadTask(longitude, latitude).executeOnExecutor(ThreadPools.getSerialExecutor());
		}
	}

	@Override
	public void onLocation(HcLocation hcLocation) {

	}

	@Override
	public void onLocationChanged(HcLocation hcLocation, boolean gps) {

	}

	@Override
	public void onLocationReceived(HcLocation hcLocation, boolean gps) {
		uploadLocation(hcLocation.getLongitude(), hcLocation.getLatitude());
	}

	/**
	 * 加载今日日程
	 */
	private class ScheduleLoadTask extends
			AsyncTask<Void, Void, List<ScheduleEntity>> {
		
		/**
		 * Each task keeps the coordinates it was created with.
		 */
		private double longitude;
		private double latitude;

		public ScheduleLoadTask(double longitude, double latitude) {
			this.longitude = longitude;
			this.latitude = latitude;
		}

		@Override
		protected List<ScheduleEntity> doInBackground(Void... params) {
			Logs.error("ScheduleUtil", "doInBackground");
			// VisitScheduleHelper supplies today's schedules; a null result is returned as it is.
			List<ScheduleEntity> dayList = VisitScheduleHelper.getInstance().getTodayCustomerSchedules();

			if (dayList != null) {
				for (int i = 0; i < dayList.size(); i++) {
					ScheduleEntity dayEntity = dayList.get(i);
					List<ScheduleCustomer> customerList = dayEntity.getCustomer();
					if (customerList != null && customerList.size() > 0) {
						ScheduleCustomer customer = customerList.get(0);
					}
				}

			}
			return dayList;
		}

		@Override
		protected void onPostExecute(final List<ScheduleEntity> dayList) {
			super.onPostExecute(dayList);

		}
	}

}
