/*
 * Lets the user pick group chats as share receivers and returns them as an activity result. The
 * activity owns the receivers list, filled from the group receivers in the launch intent. It
 * shares that list with ChoosedReceiverListView, which shows the chosen items, and with
 * ChooseGroupReceiverFragment, which lists the groups. The fragment reports changes through
 * selectListener and is given maxChecker, which reports the limit once 10 groups are chosen. In
 * single choice the first added group is returned at once; in multiple choice the list is returned
 * when the chosen-list view confirms.
 */
package com.talnodex.im.share.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.ReceiverSelectionCallback;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.im.share.view.widget.ChoosedReceiverListView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupReceiverActitivity extends BaseActivity {

	List<ReceiverConversationInfo> receivers;
	/**
	 * Filled by ButterKnife.bind in initLayout, so these fields must stay non-private.
	 */
	@BindView(R.id.title_bar)
	TitleBarView titleBarView;
	@BindView(R.id.choosed_receiver_container)
	ChoosedReceiverListView mChoosedReceiverListView;

	private ChooseGroupReceiverFragment receiverFragment;
	private MessageWithOneButtonDialog maxDialog;
	// 1: single choice, 2: multiple choice
	private int selectType;

	/**
	 * selectType is 1 for single choice or 2 for multiple; the result comes back under
	 * key_result_receivers.
	 */
	public static void start(Activity activity, int selectType, List<ReceiverConversationInfo> receivers, int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("extra_key_select_type", selectType);
		intent.putParcelableArrayListExtra("extra_key_selected_receivers", new ArrayList<>(receivers));
		intent.setClass(activity, ChooseGroupReceiverActitivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		receivers = new ArrayList<>();
		Intent intent = getIntent();
		// A missing select type defaults to 2, multiple choice.
		selectType = intent.getIntExtra("extra_key_select_type", 2);
		if (intent.hasExtra("extra_key_selected_receivers")) {
			List<ReceiverConversationInfo> list = intent.getParcelableArrayListExtra("extra_key_selected_receivers");
			if (ObjectUtils.isNotEmpty(list)) {
				for (ReceiverConversationInfo info : list) {
					// Only group receivers are kept, each marked as checked.
					if (info.isGroup()) {
						info.setChecked(true);
						receivers.add(info);
					}
				}
			}
		}

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_share_choose_group);

		// Must follow setContentView so the views exist; the binding throws if a required view is
		// missing.
		ButterKnife.bind(this);

		// Single choice returns on the first pick, so the chosen-items bar is hidden.
		if (selectType == 1) {
			mChoosedReceiverListView.setVisibility(View.GONE);
		} else {
			mChoosedReceiverListView.setVisibility(View.VISIBLE);
		}
		mChoosedReceiverListView.setData(receivers);
		mChoosedReceiverListView.setOperateListener(new ChoosedReceiverListView.EmptyOperateListener() {
			@Override
			public void onConfirm(List<ReceiverConversationInfo> items) {
				// The activity's own receivers list is returned; the items argument is not read.
				returnResult(receivers);
			}

			@Override
			public void onItemRemoved(ReceiverConversationInfo removedItem) {
				// Removing an item in the chosen-list view also unchecks it in the fragment.
				unselectReceiver(removedItem);
			}

		});

		receiverFragment = (ChooseGroupReceiverFragment) getSupportFragmentManager().findFragmentByTag("tag_content_fragment");
		if (receiverFragment == null) {
			receiverFragment = ChooseGroupReceiverFragment.newInstance(selectType, receivers);
		}

		// Set after the lookup, so a restored fragment also gets this activity's current listener
		// and checker.
		receiverFragment.setListener(selectListener);
		receiverFragment.setMaxReachedChecker(maxChecker);

		getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment, receiverFragment,
				"tag_content_fragment").commit();

	}

	private void unselectReceiver(ReceiverConversationInfo removed) {
		// List.remove matches by equals, and the fragment is then given the whole remaining
		// selection.
		receivers.remove(removed);
		if (receiverFragment != null) {
			receiverFragment.applySelection(receivers);
		}
	}

	ReceiverSelectionCallback selectListener = new ReceiverSelectionCallback() {
		@Override
		public void addReceiver(String receiverId, boolean isGroup) {
			ReceiverConversationInfo info = ReceiverConversationInfo.create(receiverId, isGroup);
			info.setChecked(true);
			// Single choice: finish immediately with just this receiver.
			if (selectType == 1) {
				returnSingleReceiver(info);
			} else {
				ChooseGroupReceiverActitivity.this.addReceiver(info);
			}
		}

		@Override
		public void removeReceiver(String receiverId, boolean isGroup) {
			// Removal is ignored in single choice.
			if (selectType == 2) {
				// A freshly created info object is removed, so this works only if
				// ReceiverConversationInfo.equals compares by value.
				ChooseGroupReceiverActitivity.this.removeReceiver(ReceiverConversationInfo.create(receiverId, isGroup));
			}
		}

		@Override
		public void clearSelection() {
			// Called by the adapter when the limit is reached; it only shows the dialog, and
			// nothing is cleared here.
			showMaxDialog();
		}

	};

	SelectionGuard maxChecker = new SelectionGuard() {
		@Override
		public boolean canLeave() {
			return isMaxReached();
		}
	};

	public boolean isMaxReached() {
		// For example, with 10 groups chosen this returns true and the guard refuses an 11th; with
		// 9 it returns false.
		return receivers != null && receivers.size() >= 10;
	}

	private void addReceiver(ReceiverConversationInfo info) {
		receivers.add(info);
		// The same list is passed again so the chosen-list view redraws with the change.
		mChoosedReceiverListView.setData(receivers);
	}

	private void removeReceiver(ReceiverConversationInfo info) {
		receivers.remove(info);
		mChoosedReceiverListView.setData(receivers);
	}

	private void returnSingleReceiver(ReceiverConversationInfo info) {
		List<ReceiverConversationInfo> list = new ArrayList<>();
		list.add(info);
		returnResult(list);
	}

	private void returnResult(List<ReceiverConversationInfo> receivers) {
		Intent intent = new Intent();
		// RESULT_OK with a copy of the list, then the activity closes.
		intent.putParcelableArrayListExtra("key_result_receivers", new ArrayList<>(receivers));
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showMaxDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// An existing dialog under this tag is removed and committed first, then added again in a
		// new transaction, so only one instance is shown.
		maxDialog = (MessageWithOneButtonDialog) getSupportFragmentManager().findFragmentByTag("tag_arrive_max_choose_dialog");
		if (maxDialog == null) {
			maxDialog = MessageWithOneButtonDialog.newInstance(ResourceHelper.getString(R.string.zuiduozhinengxuanzejiugeliaotian),
					ResourceHelper.getString(R.string.zhidaole), true);
		} else {
			ft.remove(maxDialog);
			ft.commitAllowingStateLoss();
			ft = getSupportFragmentManager().beginTransaction();
		}
		if (maxDialog != null) {
			ft.add(maxDialog, "tag_arrive_max_choose_dialog");
			// commitAllowingStateLoss avoids an exception when state has already been saved, but
			// the change may then be lost on restore.
			ft.commitAllowingStateLoss();
		}

	}
}
