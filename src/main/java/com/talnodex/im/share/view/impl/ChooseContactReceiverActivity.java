/*
 * Hosts a ShareDataPickerFragment for choosing person receivers, with the people already chosen
 * shown as checked. initData keeps only the non-group receivers from the launch intent. initLayout
 * then turns them into checked MenuItems for the picker's arguments, so it reads the list initData
 * fills. Activity results, key presses and the input method manager are passed through to the
 * fragment.
 */
package com.talnodex.im.share.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.PickerHost;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.ShareDataPickerFragment;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactReceiverActivity extends BaseActivity implements PickerHost {

	List<ReceiverConversationInfo> receivers;
	private ShareDataPickerFragment pickerFragment;

	/**
	 * The list must be non-null because it is copied into an ArrayList for the parcelable extra.
	 */
	public static void start(Activity activity, List<ReceiverConversationInfo> receivers, int requestCode){
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("extra_key_selected_receivers",new ArrayList<>(receivers));
		intent.setClass(activity,ChooseContactReceiverActivity.class);
		activity.startActivityForResult(intent,requestCode);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Starts empty, so buildMenuItems has a list to read even when the intent carries no
		// extra.
		receivers = new ArrayList<>();
		Intent intent = getIntent();
		if (intent.hasExtra("extra_key_selected_receivers")){
			List<ReceiverConversationInfo> list = intent.getParcelableArrayListExtra("extra_key_selected_receivers");
			if (ObjectUtils.isNotEmpty(list)){
				for (ReceiverConversationInfo info:list) {
					// Only person receivers are kept, each marked as checked.
					if (!info.isGroup()){
						info.setChecked(true);
						receivers.add(info);
					}
				}
			}
		}
	}

	private List<MenuItem> buildMenuItems() {
		List<MenuItem> menuItems = new ArrayList<>();
		if(ObjectUtils.isNotEmpty(receivers)){
			for(ReceiverConversationInfo info:receivers){
				String id = info.getChatId();
				MenuItem menuItem = new MenuItem();
				// The chat id is matched against the employee UID field; a receiver with no
				// matching employee gets no menu item and so is not shown as checked.
				Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID,id);
				if(employee != null){
					menuItem.setCode(employee.getCode());
					menuItem.setUid(employee.getUid());
					menuItem.setHasChecked(true);

					menuItems.add(menuItem);
				}
			}
		}
		return menuItems;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.common_fragment_layout);

		// Reuses a fragment the manager restored under this tag, for example after recreation,
		// rather than adding a second one.
		pickerFragment = (ShareDataPickerFragment) getSupportFragmentManager().findFragmentByTag("tag_content_fragment");
		if (pickerFragment == null){
			pickerFragment = new ShareDataPickerFragment();
		}

		List<String> functionCodeList = new ArrayList<>();
		functionCodeList.add("F_CONTACT");

		List<MenuItem> menuItems = buildMenuItems();

		// The built state carries the checked items and the contact function code into the
		// fragment's arguments bundle.
		PickerState pickerState = DataPickerBuilder.create()
				.setNeedChooseOrgButton(true)
				.setItems(menuItems)
				.setHasSelf(false)
				.setStyle(0)
				.setBizCode(13)
				.setFunctionCodeList(functionCodeList).build();

		pickerFragment.setArguments(pickerState.getArgumentsBundle());

		getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment, pickerFragment,
				"tag_content_fragment").commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (pickerFragment != null){
			// Results arrive at the activity and are passed on so the picker fragment receives
			// them too.
			pickerFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees the key first; the activity's default handling, such as back
		// navigation, runs only when the fragment returns false. pickerFragment is set in
		// initLayout.
		return !pickerFragment.handleBackKey(keyCode, event) ? super.onKeyDown(keyCode, event) : true;
	}

	@Override
	public InputMethodManager getInputMethodManager() {
		// Delegates to the fragment, so it is only usable after initLayout has created it.
		return pickerFragment.getInputMethodManager();
	}

}
