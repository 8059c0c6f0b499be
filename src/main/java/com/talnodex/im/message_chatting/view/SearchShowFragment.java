/*
 * Overlay fragment that shows a chat's full message list under a chat title bar and scrolls to a
 * requested message. Its owner may call setMessages, setChatUser and scrollToPosition before the
 * view exists. Each stores its value, and initViews applies it once the views are bound. As a
 * MessageListView it reports no overlay and no input field, and its scrollToMessage opens
 * ShareActivity to forward the given message.
 */
package com.talnodex.im.message_chatting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.group.view.ChatGroupSettingActivity;
import com.talnodex.im.message_chatting.adapter.MessageAdapter;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.ChattingTitleBarView;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentActivityHost;
import com.talnodex.im.message_chatting.chatting.list.action.MessageListView;
import com.talnodex.im.message_chatting.chatting.list.action.MessageMenuPresenter;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.view.activity.ChatSingleSettingActivity;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class SearchShowFragment extends BaseFragment implements MessageListView {
    @BindView(R.id.title_bar)
    ChattingTitleBarView titleBar;
    @BindView(R.id.search_record_list)
    ListView searchRecordList;
    Unbinder unbinder;
    private ChatUser chatUser;
    private MessageAdapter messageAdapter;
    private MessageMenuPresenter presenter;
    /**
     * -1 means no scroll is waiting. Any value of 0 or more is applied once by initViews, then
     * reset.
     */
    private int pendingPosition = -1;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Applies an adapter, chat user or scroll target set before the view was created.
        if (messageAdapter != null) {
            searchRecordList.setAdapter(messageAdapter);
        }
        if (chatUser != null) {
            titleBar.setChatUser(chatUser);
        }
        if (pendingPosition >= 0) {
            scrollToPosition(pendingPosition);
            pendingPosition = -1;
        }
        titleBar.setChattingTitleBarClickListener(new ChattingTitleBarView.ChattingTitleBarListener() {
            @Override
            public void onBackClick(View view) {
                mActivity.onBackPressed();
            }

            @Override
            public void onSettingClick(View view) {
                // Opens group settings or single-chat settings depending on the chat type.
                if (chatUser.getChatType().isGroup()) {
                    ChatGroupSettingActivity.start(getContext(), chatUser.getChatId());
                } else {
                    ChatSingleSettingActivity.start(getContext(), chatUser.getChatId());
                }
            }

            @Override
            public void onInfoClick(View view) {
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatUser.getChatId());
                if (group != null && group.isProjectGroup()) {
                    // Only project groups with a non-empty code open the project detail, with the
                    // code read as a long.
                    if (!TextUtils.isEmpty(group.getCode())) {
                        ProjectInfoDetailActivity.start(getActivity(), Long.valueOf(group.getCode()));
                    }
                }
            }
        });
    }

    public void setMessages(List<ChatMessageItem> data) {
        // Each call builds a new presenter and adapter over the given list, replacing the previous
        // ones.
        presenter = new MessageMenuPresenter(new FragmentActivityHost(getActivity()), this);
        messageAdapter = new MessageAdapter(getActivity(), data, presenter);
        // Before the view exists, the adapter is kept and attached later by initViews.
        if (searchRecordList != null) {
            searchRecordList.setAdapter(messageAdapter);
        }
    }

    @Override
    protected void initListeners() {

    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
        if (titleBar != null) {
            titleBar.setChatUser(chatUser);
        }
    }

    @Override
    public boolean isOverlayEnabled() {
        return false;
    }

    @Override
    public EditText getInputField() {
        return null;
    }

    @Override
    public void setMessageSelected(ChatMessageItem messageItemAt, boolean selected) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the unbinder created in initViews.
        unbinder.unbind();
    }

    public void scrollToPosition(final int position) {
        if (searchRecordList == null) {
            // Views are not bound yet, so the target is stored and initViews repeats the call.
            pendingPosition = position;
            return;
        }
        final ListView list = searchRecordList;
        // Posting defers the selection to a later turn of the main loop, after the pending adapter
        // and layout updates. The list takes focus from touch before setSelection.
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.requestFocusFromTouch();
                list.setSelection(position);
            }
        }, 0);
    }

    @Override
    public void scrollToMessage(EMMessage message) {
        Intent shareIntent = new Intent(mActivity, ShareActivity.class);
        shareIntent.putExtra("start_mode", "start_mode_forward");
        shareIntent.putExtra("message_id", message.getMsgId());
        shareIntent.putExtra("extra_key_large_image_mode", true);
        mActivity.startActivity(shareIntent);
    }
}
