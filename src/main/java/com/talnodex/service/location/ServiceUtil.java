/*
 * Starts the app's background services from the application context in a fixed order: sync,
 * report, offline upload, location, network listening, call recognition and attendance. Each
 * helper decides on its own whether its service runs, using a stored preference, an authority
 * check, GPS state or the stored attendance settings. Some services are started with
 * Context.startService, while others go through static start or stop methods on the service class.
 * startLocationService is public, so it can be called again by itself, and it stops the timed
 * location service whenever its conditions fail.
 */
package com.talnodex.service.location;

import android.content.Context;
import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.alert.AttendanceRepository;
import com.talnodex.attendance.service.AutoAttendService;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;
import com.talnodex.phonerecognize.service.CallRecognizeService;
import com.talnodex.report.chart.LocationUtil;
import com.talnodex.service.AutoReportSyncService;
import com.talnodex.service.AutoUploadOfflineService;
import com.talnodex.service.ListenNetStateService;
import com.talnodex.sync.AutoSyncService;
import com.talnodex.util.database.AppPreferences;
import com.ixnofen.soslocation.SOSLocationService;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.attendance.data.entity.ClockRemindSettings;

public class ServiceUtil {
	
	public final static void startServices(){

        Logs.info("ServiceUtil", "startServices");

        Context context = SOSApplication.getAppContext();

		startAutoSync(context);
		startAutoReport(context);
		startAutoUpload(context);
		// Location tracking runs only for a logged-in user, because startLocationService passes
		// the current user's uid to the timed location service.
		if (ApiUrls.isLoggedIn()) {
			startLocationService(context);
		}

		startListenNetState(context);
        startCallRecognize(context);
        //启动考勤服务
        startAttendanceService(context);
    }

    private static void startAttendanceService(Context context) {

        // Nothing is started when no attendance settings are stored.
        ClockRemindSettings attendanceSettings = AttendanceRepository.getInstance().getSetting();

        if (null != attendanceSettings) {
            // Only a speed-clock value of exactly 1 starts AutoAttendService; any other value just
            // logs and skips it.
            if (1 == attendanceSettings.getSpeedClock()) {
                AutoAttendService.start(context);
            } else {
            	Logs.info("ServiceUtil", "没有开启极速打卡功能");
            }
        } else {
            Logs.info("ServiceUtil", "没有发现attendanceSettings，不启动AutoLocationService");
        }
    }

    private static void startCallRecognize(Context context) {

        // The default is true, so call recognition starts unless "PHONE_RECOGNIZE_ENABLE" has been
        // stored as false.
        if (AppPreferences.getInstance(context).getBooleanOrDefault("PHONE_RECOGNIZE_ENABLE" ,true)) {
            CallRecognizeService.start(context);
        }
    }

	private static void startListenNetState(Context context) {

		Intent listenNet = new Intent(context, ListenNetStateService.class);
		context.startService(listenNet);
	}

    private static void startAutoSync(Context context) {

        AppPreferences sharedPref = AppPreferences.getInstance(context);
        // Resets "syncFlag" to "0" on every call, before the sync service is started.
        sharedPref.putString("syncFlag", "0");
        Intent autoSync = new Intent(context, AutoSyncService.class);
        context.startService(autoSync);
	}
	

    public static void startLocationService(Context context) {

        boolean hasLocationPerm = AuthorityManager.getInstance().isAllowed("M_EMPLOYEE_LOCATION");
        boolean enabled = LocationUtil.isGpsEnabled();

        // Both the "M_EMPLOYEE_LOCATION" permission and enabled GPS are required; if either is
        // missing, any running timed location service is stopped, so calling this again after a
        // change takes effect both ways.
        if (enabled && hasLocationPerm) {
            SOSLocationService.startTimedLocationService(UserInfo.getUserInfo().getUid(), context);
        } else {
            SOSLocationService.stopTimedLocationService(context);
        }

    }



	private static void startAutoReport(Context context) {
        if (AuthorityManager.getInstance().isAllowed("M_REPORT")) {
            Intent autoReport = new Intent(context, AutoReportSyncService.class);
            context.startService(autoReport);
        } else {
            // Without the "M_REPORT" permission, any timed report service already running is
            // stopped, using the application context.
            AutoReportSyncService.stopTimedService(SOSApplication.getAppContext(), AutoReportSyncService.class);
        }
    }

    private static void startAutoUpload(Context context) {

        Logs.info("ServiceUtil", "to startAutoUpload");

        Intent autoUpload = new Intent(context, AutoUploadOfflineService.class);
        context.startService(autoUpload);
    }

}
