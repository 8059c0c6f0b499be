/*
 * Checks whether the app holds a permission and whether GPS location is usable, combining a
 * PackageManager permission check, the GPS provider's enabled state and a ContextCompat permission
 * check.
 */
package com.talnodex.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
	
	public static boolean hasPermission(Context context, String permission) {
        boolean ret = false;  
        try {  
			PackageManager manager = context.getPackageManager();  
			// Any result other than PERMISSION_DENIED counts as held, and an exception while
			// checking leaves the result false.
			ret = manager.checkPermission(permission, CommonUtils.getAppPackageName(context)) != PackageManager.PERMISSION_DENIED;  
        } catch (Exception e) {  
        	e.printStackTrace();  
        }  

        return ret;  
    }
	
	
	/**
	 * GPS定位是否可用
	 */
	public static boolean isGpsLocationEnabled(Context context) {
		/*
		 * 这里的逻辑为：先判断是不是有权限使用GPS，然后再判断是否有开启了定位设置
		 */
		// 先判断有没有权限
		if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean enable;
			try {
				// 获取GPS开关状态，出现异常时视为未开启
				enable = locationManager.isProviderEnabled(
						LocationManager.GPS_PROVIDER);
			} catch (Exception e) {
				enable = false;
				e.printStackTrace();
			}
			// Even with GPS on, fine-location permission is checked a second time through
			// ContextCompat, and only a grant returns true.
			if(enable){
				if (
						ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					){
					return false;
				}
				return true;
			}
		}
		return false;
	}
}
