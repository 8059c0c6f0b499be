/*
 * Shows group conversations in a RecyclerView and passes each check or uncheck to a callback set
 * by the caller. newInstance stores the select type and the receivers picked so far. readArguments
 * keeps only the group entries, marks them checked and later hands them to ShareGroupPresenter in
 * loadData; the presenter answers through showItems. The adapter holds the same conversations list
 * object, so showItems and applySelection change that list in place and then call
 * notifyDataSetChanged. The guard is given to the adapter once in initView, so a guard set after
 * that never reaches it.
 */
package com.talnodex.im.share.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.presenter.ShareGroupPresenter;
import com.talnodex.im.share.view.EntityListView;
import com.talnodex.im.share.view.ReceiverSelectionCallback;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.im.share.view.adapter.RecentContactAdapter;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupReceiverFragment extends BaseFragment implements EntityListView<ReceiverConversationInfo> {
	/**
	 * Read from the arguments (default 1) and handed to the adapter unchanged.
	 */
	int selectType;
	ShareGroupPresenter presenter;
	@BindView(R.id.recent_chat_list)
	RecyclerView recentChatRecyclerView;
	RecentContactAdapter adapter;
	ReceiverSelectionCallback selectionCallback;
	SelectionGuard maxReachedChecker;
	/**
	 * Group entries taken from the arguments, already marked checked, and passed to the presenter
	 * as the current selection.
	 */
	List<ReceiverConversationInfo> selectedGroups;
	/**
	 * The adapter keeps this list by reference, so it is only cleared and refilled, never
	 * reassigned after readArguments.
	 */
	List<ReceiverConversationInfo> conversations;

	/**
	 * receivers must not be null, because the ArrayList copy constructor throws on null; the copy
	 * keeps later edits to the caller's list out of the bundle.
	 */
	public static ChooseGroupReceiverFragment newInstance(int selectType,List<ReceiverConversationInfo> receivers) {
		ChooseGroupReceiverFragment fragment = new ChooseGroupReceiverFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_key_select_type", selectType);
		bundle.putParcelableArrayList("extra_key_selected_receivers", new ArrayList<>(receivers));
		fragment.setArguments(bundle);
		return fragment;
	}

	public void setListener(ReceiverSelectionCallback listener) {
		this.selectionCallback = listener;
	}

	public void setMaxReachedChecker(SelectionGuard checker) {
		this.maxReachedChecker = checker;
	}

	/**
	 * Sets each row's flag to whether the given list contains it (found through equals), and
	 * unchecks every row when the list is null or empty. Both branches visit every row, so no
	 * stale check survives. This needs the adapter, so it must run after initView.
	 */
	public void applySelection(List<ReceiverConversationInfo> list) {
		if (list != null && !list.isEmpty()) {
			for (ReceiverConversationInfo info : conversations) {
				if (list.contains(info)) {
					info.setChecked(true);
				} else {
					info.setChecked(false);
				}
			}
		} else {
			for (ReceiverConversationInfo info : conversations) {
				info.setChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_share_group_choose;
	}

	@Override
	protected void readArguments(Bundle bundle) {
		// A missing key gives select type 1.
		selectType = bundle.getInt("extra_key_select_type", 1);
		conversations = new ArrayList<>();
		selectedGroups = new ArrayList<>();
		// The key is optional. Only group entries are kept: arguments [groupA, userB] give
		// selectedGroups [groupA], with groupA checked.
		if (bundle.containsKey("extra_key_selected_receivers")) {
			ArrayList<ReceiverConversationInfo> receivers = bundle.getParcelableArrayList("extra_key_selected_receivers");
			if (ObjectUtils.isNotEmpty(receivers)) {
				for (ReceiverConversationInfo info : receivers) {
					if (info.isGroup()) {
						info.setChecked(true);
						selectedGroups.add(info);
					}
				}
			}
		}
		// Created and attached here so it exists before loadData; onDestroy releases it through
		// onBack.
		presenter = new ShareGroupPresenter();
		presenter.attachView(this);
	}

	@Override
	protected void initView(View view) {
		ButterKnife.bind(this, view);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		recentChatRecyclerView.setLayoutManager(manager);
		//设置item之间的分割线
		recentChatRecyclerView.addItemDecoration(DividerItemDecoration.createDefault(mActivity));
		recentChatRecyclerView.setHasFixedSize(true);
		// Passing conversations itself lets later in-place edits reach the adapter.
		adapter = new RecentContactAdapter(mActivity, conversations, selectType);
		// The adapter gets the forwarding wrapper rather than selectionCallback, so the callback
		// can be set or replaced after the view is built.
		adapter.setCallback(forwardingListener);
		adapter.setGuard(maxReachedChecker);
		recentChatRecyclerView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		presenter.loadGroups(selectedGroups);
	}

	@Override
	public boolean interceptsBack() {
		return false;
	}

	/**
	 * Built when the fragment is constructed, so it is ready before initView. On each event it
	 * reads selectionCallback at that moment and drops the event when none is set.
	 */
	ReceiverSelectionCallback forwardingListener = new ReceiverSelectionCallback() {

		@Override
		public void addReceiver(String id, boolean isGroup) {
			if (selectionCallback != null) {
				selectionCallback.addReceiver(id, isGroup);
			}
		}

		@Override
		public void removeReceiver(String id, boolean isGroup) {
			if (selectionCallback != null) {
				selectionCallback.removeReceiver(id, isGroup);
			}
		}

		@Override
		public void clearSelection() {
			if (selectionCallback != null) {
				selectionCallback.clearSelection();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is null if readArguments never ran.
		if (presenter != null) {
			presenter.onBack();
		}
	}

	/**
	 * A null or empty result leaves the list empty. Checked flags come from the presenter's
	 * entries; selectedGroups is not applied again here.
	 */
	@Override
	public void showItems(List<ReceiverConversationInfo> receivers) {
		conversations.clear();
		if (ObjectUtils.isNotEmpty(receivers)) {
			conversations.addAll(receivers);
		}
		adapter.notifyDataSetChanged();
	}
}
