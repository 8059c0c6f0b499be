package com.talnodex.im.conversation.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.view.impl.ScanLoginSettingActivity;

/**
 * The head of the conversation list: the PC client's sign-in state while a PC is signed in (tapped,
 * it opens the PC sign-in settings). The applications to join the company are a row of the list
 * (ChatListDataManager).
 */
public class ChatConversationHeaderView extends FrameLayout {

    /** The PC sign-in state changed (scan login, its settings, IM commands) or the heartbeat signed the PC out. */
    private final BroadcastReceiver pcLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePcLoginState();
        }
    };

    public ChatConversationHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_conversation_header, this, true);
        findViewById(R.id.pc_login_state).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), ScanLoginSettingActivity.class)));
    }

    /**
     * Nothing to refresh: the application row carries its own unread count.
     */
    public void updateUnreadState() {
    }

    private void updatePcLoginState() {
        String osTypeName = UserInfo.getUserInfo().getPcOsTypeName();
        TextView state = (TextView) findViewById(R.id.pc_login_state);
        state.setText(osTypeName + " " + getContext().getString(R.string.zaixian_));
        state.setVisibility(TextUtils.isEmpty(osTypeName) ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("com.talnodex.management.scanLoginPCClientLoginStatusChanged");
        filter.addAction("com.talnodex.action.PC_LOGOUT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(pcLoginReceiver, filter);
        updatePcLoginState();
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pcLoginReceiver);
        super.onDetachedFromWindow();
    }
}
