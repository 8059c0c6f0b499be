/*
 * Headless activity that runs a permission request and reports the result to the statically stored
 * callback. onCreate reads the permissions from the intent extra and asks
 * PermissionHelper.requestPermissionsInFragment to request them. Results come back through
 * notifyGranted or notifyDenied, which call the callback, clear it and finish. A saved-state flag
 * stops a recreated activity from asking twice; a recreated activity instead checks the current
 * grants.
 */
package com.talnodex.permission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.talnodex.log.Logs;

import java.util.Arrays;
import java.util.List;

/**
 * 用于start FragmentActivity 申请权限（带拒绝和不再提醒）处理
 */
public class PermissionHelpActivity extends FragmentActivity {

	/**
	 * Set to true before the request starts and saved in onSaveInstanceState.
	 */
	boolean hasRequestedPermission = false;
	private static final String TAG = PermissionHelpActivity.class.getSimpleName();
	/**
	 * Static so it outlives activity recreation. It should be set before this activity starts;
	 * if it is null, the notify methods only finish the activity.
	 */
	private static PermissionCallback pendingCallback;

	static void setPendingCallback(PermissionCallback pendingCallback) {
		PermissionHelpActivity.pendingCallback = pendingCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.debug(TAG,"onCreate");
		final String[] permissions = getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
		if (permissions == null) {
			// With no permission extra there is nothing to ask, so the activity reports denial and
			// finishes at once.
			notifyDenied((List<String>) null);
			return;
		}else {
			// After recreation the flag comes back from the bundle. A true value routes to the
			// direct check below instead of a second request.
			if(savedInstanceState != null && savedInstanceState.containsKey("KEY_HAS_REQUEST_PERMISSION")){
				hasRequestedPermission = savedInstanceState.getBoolean("KEY_HAS_REQUEST_PERMISSION");
			}

			if(hasRequestedPermission){//已经请求过权限
				if (PermissionHelper.hasAllPermissions(this, permissions)) {
					notifyGranted(Arrays.asList(permissions));
				} else {
					notifyDenied(Arrays.asList(permissions));
				}
			}else{
				// The flag is set before the request so that state saved during the request
				// already records it.
				hasRequestedPermission = true;
				PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), permissions, new PermissionCallback() {
					@Override
					public void onGranted(@NonNull List<String> permissions) {
						notifyGranted(permissions);
					}

					@Override
					public void onDenied(@NonNull List<String> permissions) {
						notifyDenied(permissions);
					}
				}, "permission");

			}

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logs.debug(TAG,"onSaveInstanceState");
		outState.putBoolean("KEY_HAS_REQUEST_PERMISSION",hasRequestedPermission);
	}

	private void notifyDenied(@NonNull List<String> permissions) {
		if (pendingCallback != null) {
			pendingCallback.onDenied(permissions);
		}
		// The callback is cleared after use so one setPendingCallback produces at most one
		// notification.
		pendingCallback = null;
		finish();
	}

	private void notifyGranted(@NonNull List<String> permissions) {
		if (pendingCallback != null) {
			pendingCallback.onGranted(permissions);
		}
		pendingCallback = null;
		finish();
	}
	@Override
	protected void onStop(){
		super.onStop();
		Logs.debug(TAG,"onStop");
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		Logs.debug(TAG,"onDestroy");
	}
}
