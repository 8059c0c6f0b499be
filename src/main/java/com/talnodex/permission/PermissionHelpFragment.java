/*
 * Fragment that performs the actual permission request through AndPermission with request code
 * 100. Before requesting, it builds a description of the permissions still missing for the
 * rationale dialog. The left button cancels the request and the right button resumes it. Results
 * arrive at the methods annotated for code 100. On denial it may show a settings dialog with code
 * 101, and onActivityResult then checks the grants again. Both outcomes report the full
 * permissions array to the callback set by setCallback.
 */
package com.talnodex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.TitleMessageTwoButtonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 实际做权限申请（带拒绝和不再提醒）的fragment
 */
public class PermissionHelpFragment extends Fragment {

	/**
	 * Read from the arguments in onCreate, so the array is rebuilt from the bundle when the
	 * fragment is recreated.
	 */
	String[] permissions;
	PermissionCallback callback;
	/**
	 * Held only between onAttach and onDetach. Permission checks that use it must run while the
	 * fragment is attached.
	 */
	Context attachedContext;

	public PermissionHelpFragment() {

	}

	/**
	 * Permissions go into the arguments bundle under "permission", the key onCreate reads back.
	 */
	static PermissionHelpFragment newInstance(String[] permissions) {
		PermissionHelpFragment fragment = new PermissionHelpFragment();
		Bundle args = new Bundle();
		args.putStringArray("permission", permissions);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		permissions = args.getStringArray("permission");

	}

	/**
	 * Keeps only the permissions not yet held and passes them to PermissionDescriber. When all are
	 * held the result is an empty string.
	 */
	private String describeDeniedPermissions(String[] permissions) {
		PermissionDescriber describer = new PermissionDescriber();
		List<String> deniedPermissions = new ArrayList<>();
		for(String p : permissions){
			if(!PermissionHelper.hasAllPermissions(attachedContext, p)){
				deniedPermissions.add(p);
			}
		}
		String desc = describer.describe(deniedPermissions.toArray(new String[0]));
		return desc;
	}



	public void setCallback(PermissionCallback callback) {
		this.callback = callback;
	}

	/**
	 * The request starts each time the host activity reports it was created.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestPermission();
	}

	private void requestPermission() {
 		String deniedDesc = describeDeniedPermissions(permissions);

		// callback(this) makes AndPermission dispatch results to this fragment's methods annotated
		// with request code 100.
		com.yanzhenjie.permission.AndPermission.with(this).requestCode(100).permission(permissions).callback(this).rationale
				(createRationaleListener(getChildFragmentManager(), deniedDesc, "rational_dialog_tag'")).start();

	}

	private com.yanzhenjie.permission.RationaleListener createRationaleListener(final FragmentManager
																 fragmentManager,
														final String deniedDesc, final String fragmentTag) {


		return new com.yanzhenjie.permission.RationaleListener() {
			@Override
			public void showRequestPermissionRationale(int requestCode, final com.yanzhenjie.permission.Rationale executor) {

				CommonDialogBuilder builder = CommonDialogBuilder.create().setTitle(ResourceHelper
						.getString2(R.string.ceyuhongquantongquanxianba))
						.setMessage(ResourceHelper.getStringWithArgs(R.string.reject_permission_message,
																	deniedDesc))
						.setLeftText(ResourceHelper.getString2(R.string.wojujue))
						.setRightText(ResourceHelper.getString2(R.string.qushouquan))
						.setMaxMessageLines
								(10).setOutsideCancelable(false);

				// An existing dialog with the same tag is reused, so repeated rationale calls do
				// not stack several dialogs.
				TitleMessageTwoButtonDialog fragment = (TitleMessageTwoButtonDialog) fragmentManager.findFragmentByTag(fragmentTag);

				if (fragment == null) {
					fragment = (TitleMessageTwoButtonDialog) TitleMessageTwoButtonDialog.createFragment(TitleMessageTwoButtonDialog.class, builder
							.toBundle());
				}



				// Each button acts only while the fragment is attached. Left cancels the pending
				// request and right resumes it.
				fragment.setLeftListener(new BaseDialogFragment.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isDetached()) {
							executor.cancel();
						}
					}
				}).setRightListener(new BaseDialogFragment.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isDetached()) {
							executor.resume();
						}
					}

				});

				// The dialog is shown only when there is a host activity that is not destroyed;
				// otherwise neither button can be pressed.
				boolean activityDetroyed = true;
				if (getActivity() != null) {
					activityDetroyed = getActivity().isDestroyed();
				}

				boolean shouldShowDialog = !activityDetroyed;
				if(shouldShowDialog) {
					// An already added dialog is shown again with an immediate commit; a new one
					// is added under the tag.
					if(fragment.isAdded()) {
						fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
					} else {
						fragmentManager.beginTransaction().add(fragment, fragmentTag)
								.commitAllowingStateLoss();
					}

				}

			}
		};
	}

	@PermissionYes(100)
	private void getLocationYes(List<String> grantedPermissions) {
		notifyGranted();
	}

	/**
	 * When PermissionHelper.hasPermissionsForFragment returns true, a settings dialog is opened
	 * with request code 101 and its cancel button reports denial. Otherwise denial is reported at
	 * once.
	 */
	@PermissionNo(100)
	private void getLocationNo(List<String> deniedPermissions) {
		//权限不再提醒。需要去设置页面开启权限
		if (PermissionHelper.hasPermissionsForFragment(this, Arrays.asList(permissions))) {
			// Show user a dialog to direct them to Settings
			PermissionDeniedDialog deniedDialog = PermissionHelper.createSettingsDialog(this, 101);
			deniedDialog.setCancelButton(R.string.permission_cancel, new BaseDialogFragment.OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyDenied();
				}
			});
			FragmentManager fragmentManager = getChildFragmentManager();
			deniedDialog.show(fragmentManager, "deny_location_diaglog");
		} else {
			notifyDenied();
		}
	}

	/**
	 * Reports the whole requested array, not only the list AndPermission passed in.
	 */
	private void notifyGranted() {
		if (callback != null)
			callback.onGranted(Arrays.asList(permissions));
	}

	private void notifyDenied() {
		if (callback != null)
			callback.onDenied(Arrays.asList(permissions));
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 101 comes back from the settings dialog. The grants are checked again,
			// and the callback gets granted only if every permission is now held.
			case 101: {
				
				if (PermissionHelper.hasAllPermissions(attachedContext, permissions)) {
					notifyGranted();
				} else {
					notifyDenied();
				}
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attachedContext = activity;

	}

	@Override
	public void onDetach() {
		super.onDetach();
		attachedContext = null;
	}
}
