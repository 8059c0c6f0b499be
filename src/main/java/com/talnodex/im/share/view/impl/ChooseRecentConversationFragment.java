/*
 * Lists recent conversations for picking share receivers and forwards each pick to a callback set
 * by the caller. Unlike the group list, it passes the whole receiver list from its arguments, plus
 * the activity, to ShareConversationPresenter, and lets the select type change while it is shown.
 * Results arrive through showReceivers. They fill the conversations list, which the adapter shares
 * by reference, so updates are made in place and followed by notifyDataSetChanged. The guard is
 * handed to the adapter only in initView; setSelectType and applySelection both need that adapter
 * to exist.
 */
package com.talnodex.im.share.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.presenter.ShareConversationPresenter;
import com.talnodex.im.share.view.ReceiverListView;
import com.talnodex.im.share.view.ReceiverSelectionCallback;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.im.share.view.adapter.RecentContactAdapter;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseRecentConversationFragment extends BaseFragment implements ReceiverListView {
	int selectType;
	ShareConversationPresenter presenter;
	@BindView(R.id.recent_chat_list)
	RecyclerView recentChatRecyclerView;
	RecentContactAdapter adapter;
	ReceiverSelectionCallback selectionCallback;
	SelectionGuard maxReachedChecker;
	/**
	 * Shared with the adapter by reference; it is only cleared and refilled after readArguments.
	 */
	List<ReceiverConversationInfo> conversations;

	/**
	 * receivers must not be null, since the ArrayList copy constructor throws on null.
	 */
	public static ChooseRecentConversationFragment newInstance(int selectType, List<ReceiverConversationInfo> receivers) {
		ChooseRecentConversationFragment fragment = new ChooseRecentConversationFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("extra_key_select_type", selectType);
		bundle.putParcelableArrayList("extra_key_select_receiver", new ArrayList<>(receivers));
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
	 * Called by the host when the user switches mode. It updates the adapter and redraws every
	 * row, so it throws if initView has not run yet.
	 */
	public void setSelectType(int selectType) {
		this.selectType = selectType;
		adapter.setSelectType(selectType);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each row is checked exactly when the given list contains it (by equals); a null or empty
	 * list unchecks all rows.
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
		return R.layout.fragment_share_single_choose;
	}

	@Override
	protected void readArguments(Bundle bundle) {
		selectType = bundle.getInt("extra_key_select_type", 1);
		// This is null when the key is absent and is handed on as is; this fragment does not check
		// it.
		ArrayList<ReceiverConversationInfo> receivers = bundle.getParcelableArrayList("extra_key_select_receiver");
		conversations = new ArrayList<>();
		// The presenter gets the receivers picked so far, so it can mark them in the rows it
		// returns.
		presenter = new ShareConversationPresenter(mActivity, receivers);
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
		// The adapter gets the same conversations list that showReceivers later fills.
		adapter = new RecentContactAdapter(mActivity, conversations, selectType);
		// The wrapper lets selectionCallback be set or replaced after the adapter is built.
		adapter.setCallback(forwardingListener);
		adapter.setGuard(maxReachedChecker);
		recentChatRecyclerView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		presenter.loadConversations();
	}

	@Override
	public boolean interceptsBack() {
		return false;
	}

	/**
	 * Reads selectionCallback on each event and drops the event when none is set.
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
	 * A null or empty result empties the list and redraws it.
	 */
	@Override
	public void showReceivers(List<ReceiverConversationInfo> receivers) {
		conversations.clear();
		if (ObjectUtils.isNotEmpty(receivers)) {
			conversations.addAll(receivers);
		}
		adapter.notifyDataSetChanged();
	}
}
