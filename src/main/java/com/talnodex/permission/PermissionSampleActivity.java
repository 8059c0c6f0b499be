/*
 * Sample screen that shows the two ways to request permissions. Two buttons call
 * PermissionHelper.requestPermissionsInFragment on this activity's fragment manager. The other two
 * call PermissionHelper.requestPermissions with the activity itself. Each path asks either for
 * camera alone or for microphone, camera and location together. Every callback only shows a short
 * success or failure toast.
 */
package com.talnodex.permission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 调用示例类
 */

public class PermissionSampleActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The four button ids are dispatched by onClick to the four request methods.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rationale_permission);

		findViewById(R.id.request_single_permission).setOnClickListener(this);
		findViewById(R.id.request_more_premission).setOnClickListener(this);
		findViewById(R.id.request_single_permission_with_activiy).setOnClickListener(this);
		findViewById(R.id.request_more_premission_with_activiy).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.request_single_permission: {
				requestCameraPermission();
				break;
			}

			case R.id.request_more_premission: {
				requestMultiplePermissions();
				break;
			}

			case R.id.request_single_permission_with_activiy: {
				requestCameraPermissionWithActivity();
				break;
			}

			case R.id.request_more_premission_with_activiy: {
				requestMultiplePermissionsWithActivity();
				break;
			}
		}
	}

	/**
	 * Fragment-based request for the CAMERA group only. The callback just toasts the outcome.
	 */
	private void requestCameraPermission() {
		//1、示例
		PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.CAMERA, new PermissionCallback() {
			@Override
			public void onGranted(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onDenied(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
			}
		}, "camera_tag");
	}

	/**
	 * Builds one array by joining the MICROPHONE, CAMERA and LOCATION arrays in that order.
	 * Duplicates are not removed.
	 */
	private void requestMultiplePermissions() {
		//2、示例
		List<String> list = new ArrayList<>();
		list.addAll(Arrays.asList(PermissionConstants.MICROPHONE));
		list.addAll(Arrays.asList(PermissionConstants.CAMERA));
		list.addAll(Arrays.asList(PermissionConstants.LOCATION));

		// This uses the same tag as the single-permission request, "camera_tag".
		PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(),list.toArray(new String[0]), new PermissionCallback() {
			@Override
			public void onGranted(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onDenied(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
			}
		}, "camera_tag");
	}

	/**
	 * Activity-based request with no tag argument. It asks for the same CAMERA group as the
	 * fragment version.
	 */
	private void requestCameraPermissionWithActivity() {
		PermissionHelper.requestPermissions(this, PermissionConstants.CAMERA, new PermissionCallback() {
			@Override
			public void onGranted(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onDenied(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
			}});
	}

	/**
	 * Builds the same combined array as requestMultiplePermissions but routes it through the
	 * activity-based call.
	 */
	private void requestMultiplePermissionsWithActivity() {
		List<String> list = new ArrayList<>();
		list.addAll(Arrays.asList(PermissionConstants.MICROPHONE));
		list.addAll(Arrays.asList(PermissionConstants.CAMERA));
		list.addAll(Arrays.asList(PermissionConstants.LOCATION));

		PermissionHelper.requestPermissions(this, list.toArray(new String[0]), new PermissionCallback() {
			@Override
			public void onGranted(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onDenied(@NonNull List<String> permissions) {
				Toast.makeText(PermissionSampleActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
			}});
	}
}
