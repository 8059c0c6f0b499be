/*
 * Shows the user's group chats in a list and opens the chosen one, or, in share mode, returns it
 * to the caller. Intent extras set three flags when the screen starts; one of these flags also
 * decides the adapter's compact mode. Each reload, whether at start or after a group event, is
 * sent as message 1000 through uiHandler, whose handleMessage asks the presenter for the list. The
 * presenter answers through setItems, which refills the shared list on uiHandler's thread. The
 * EventBus registration and the presenter both last until onDestroy.
 */
package com.talnodex.im.group.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.adapter.GroupAdapter;
import com.talnodex.base.ui.handler.HandlerMessage;
import com.talnodex.im.group.presenter.GroupListPresenter;
import com.talnodex.im.group.view.MemberListView;
import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.impl.IMSearchActivity;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener, MemberListView {
    /**
     * The adapter is built on groupList, so setItems refills that same list object in place rather
     * than replacing it.
     */
    private GroupAdapter adapter;

    @BindView(R.id.listview_select_group)
    ListView mGroupListView;
    private GroupListPresenter presenter;
    /**
     * Picked from the intent's "action" extra; when true, a tap returns the group to the caller
     * instead of opening the chat.
     */
    private boolean shareMode;
    private boolean secondMode = false;
    /**
     * Passed to every loadGroupList call to ask the presenter to leave out groups from other
     * companies.
     */
    private boolean hideOtherCompanyGroup = false;
    private List<IMGroup> groupList = new ArrayList<>();

    /**
     * This and the next three handlers each trigger a full reload after a group is destroyed,
     * renamed, received or created; this EventBus version delivers onEvent on the posting thread,
     * so the reload goes through uiHandler.
     */
    public void onEvent(DestroyGroupMessage message) {
        loadGroups();
    }

    public void onEvent(NewGroupNameMessage message) {
        loadGroups();
    }

    public void onEvent(NewGroupMessage message) {
        loadGroups();
    }

    public void onEvent(CreateGroupMessage message) {
        loadGroups();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each flag keeps its default when its extra is missing or the intent is null: all three
        // stay false.
        Intent lintent = getIntent();
        if (lintent != null) {
            if (lintent.hasExtra("action")) {
                this.shareMode = TextUtils.equals("share", lintent.getStringExtra("action"));
            }
            if (lintent.hasExtra("shareactivity_hide_othercompany_group")) {
                this.hideOtherCompanyGroup = lintent.getBooleanExtra("shareactivity_hide_othercompany_group", false);
            }
            if (lintent.hasExtra("second")) {
                // secondMode becomes true only when the "second" extra equals "second"; initLayout
                // reads it for the adapter's compact mode, so it must already be set there.
                this.secondMode = TextUtils.equals("second", lintent.getStringExtra("second"));
            }
        }
        // Created before any reload can run, because handleMessage calls the presenter without a
        // null check.
        this.presenter = new GroupListPresenter();
        this.presenter.attachView(this);
        // Registers what-code 1000 with uiHandler; loadGroups sends this code and handleMessage
        // responds to it.
        HandlerMessage handlerMessage = new HandlerMessage(1000);
        this.uiHandler.registerMessage(handlerMessage);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_group);
        ButterKnife.bind(this);
        this.adapter = new GroupAdapter(getApplicationContext(), this.groupList);
        this.adapter.setCompactMode(this.secondMode);
        this.mGroupListView.setAdapter(this.adapter);
        this.mGroupListView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        loadGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops group events from starting reloads once the screen is destroyed; the
        // presenter is checked for null first because it is created in initData.
        EventBus.getDefault().unregister(this);
        if (this.presenter != null) {
            this.presenter.onBack();
        }
    }

    /**
     * Only posts message 1000; the actual load happens later, in handleMessage on uiHandler's
     * thread.
     */
    private void loadGroups() {
        Message message = this.uiHandler.obtainMessage(1000);
        message.sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        // Only code 1000 does anything; every other code is ignored.
        switch (message.what) {
            case 1000:
                this.presenter.loadGroupList(this.hideOtherCompanyGroup);
                break;
            default:
                break;
        }
    }

    @Override
    public void setItems(final List groups) {
        // Posted so that clearing the list, filling it and notifying the adapter all happen
        // together on uiHandler's thread, whichever thread the presenter calls from.
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                GroupListActivity.this.groupList.clear();
                GroupListActivity.this.groupList.addAll(groups);
                GroupListActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({2131362733})
    public void doSearchGroup(View v) {
        Intent intent = new Intent(this, IMSearchActivity.class);
        intent.putExtra("search_what", "search_group");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps on the last row are ignored: with five rows, positions 0 to 3 respond and position
        // 4 does nothing.
        if (position != adapterView.getCount() - 1) {
            IMGroup item = (IMGroup) adapterView.getItemAtPosition(position);
            // In share mode the screen closes with result code 1, carrying the group id and the
            // GROUP chat type, and does not open the chat.
            if (this.shareMode) {
                Intent intent = new Intent();
                intent.putExtra("chatId", item.getImGroupId());
                intent.putExtra("chatType", ChatType.GROUP.getValue());
                setResult(1, intent);
                finish();
                return;
            }
            ChatNavigator.startGroupChat(this, item.getImGroupId());
        }
    }
}
