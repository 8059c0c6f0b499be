/*
 * Static helpers that read connectivity, SIM and Wi-Fi details through Android system services.
 * When a permission is missing or a service returns nothing, each method falls back to false, an
 * empty string, null or an empty list, as noted for each method.
 */
package com.talnodex.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {
	/**
	 * True only when there is an active network and it reports itself available; a missing
	 * ConnectivityManager also gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean netState = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if ((info != null) && info.isAvailable())
				netState = true;
		}
		return netState;
	}

	/**
	 * Returns "" when there is no active network.
	 */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String typeName = "";
		if (connectivity.getActiveNetworkInfo() != null) {
			typeName = connectivity.getActiveNetworkInfo().getTypeName();
		}
		return typeName;
	}

	/**
	 * Without READ_PHONE_STATE the telephony call is skipped. A null subscriber id is also turned
	 * into "".
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String subscriberId = "";
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)  == PackageManager.PERMISSION_GRANTED) {
			subscriberId = tm.getSubscriberId();
		}
		return subscriberId == null ? "" : subscriberId;
	}

	/**
	 * Reads the proxy column of the preferred APN and turns two fixed proxy addresses into short
	 * labels; any other proxy gives "".
	 */
	public static String getApnProxyType(Context context) {
		Cursor mCursor = null;
		String apnProxyType = "";
		try {
			final Uri PREFERRED_APN_URI = Uri.parse("content://telephony"
					+ "/carriers/preferapn");
			mCursor = context.getContentResolver().query(PREFERRED_APN_URI,
					null, null, null, null);
			// An empty cursor or a null proxy value makes getString or equals throw, and the catch
			// turns that into "".
			if (mCursor != null) {
				mCursor.moveToFirst();
				String proxyStr = mCursor.getString(mCursor
						.getColumnIndex("proxy"));
				if (proxyStr.equals("10.0.0.172")) {
					apnProxyType = "cmwap";
				} else if (proxyStr.equals("10.0.0.200")) {
					apnProxyType = "ctwap";
				} else {
					apnProxyType = "";
				}
				mCursor.close();
			}
			return apnProxyType.toLowerCase();
		} catch (Exception e) {
			return "";
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
	}

	public static String getWifiSsidAndBssid(Context context) {
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		PackageManager pkMgr = context.getPackageManager();
		// checkPermission gives 0 when a permission is granted and -1 when it is denied. OR-ing
		// the two gives -1 if either is denied (0 | -1 = -1), so this is true only when both
		// location permissions are granted.
		boolean hasPermission = -1 != (pkMgr.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName())
				| pkMgr.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()));
		// Stays null when the permission, the WifiManager or the connection info is missing;
		// otherwise the text is "SSID: BSSID".
		String result = null;
		if (hasPermission){
			if(wifi !=null){
				WifiInfo info =wifi.getConnectionInfo();
				if(info!=null){
					result = info.getSSID()+": "+info.getBSSID();
				}
			}
		}
		return result;
	}

	/**
	 * Uses the same permission rule as getWifiSsidAndBssid. Each non-null scan entry becomes
	 * "SSID: BSSID", and the list is empty when the permission or the service is missing.
	 */
	public static List<String> getWifiScanResults(Context context){
		List<String> ssidAndBssidList = new ArrayList<>();
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		PackageManager pkMgr = context.getPackageManager();
		boolean hasPermission = -1 != (pkMgr.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName())
				| pkMgr.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()));

		if (hasPermission) {
			if (wifi != null) {
				List<ScanResult> scanList = wifi.getScanResults();
				if (scanList != null) {
					for (ScanResult result : scanList) {
						if (result != null) {
							ssidAndBssidList.add(result.SSID + ": " + result.BSSID);
						}
					}
				}
			}
		}
		return ssidAndBssidList;

	}

	public static boolean isWifiScanAlwaysAvailable(Context context) {
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// isScanAlwaysAvailable exists from API 18, so older devices and a missing WifiManager
		// both give false.
		return (wifi != null && Build.VERSION.SDK_INT >= 18) ? wifi.isScanAlwaysAvailable() : false;

	}
}
