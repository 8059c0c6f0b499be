/*
 * Shows a group chat's notice in a banner above the chat when that notice is unread, and opens its
 * detail screen when tapped. The view starts hidden, builds a GroupNoticePresenter and registers
 * itself as its view. setData stores the chat and asks the presenter to load a notice, and the
 * presenter answers through showGroupNotice. While attached to a window the view listens on the
 * default EventBus and reloads when this chat's conversation changes or when any GroupNotice event
 * arrives for a non-single chat. The last notice received is kept in a field that both the display
 * code and the click handler read.
 */
package com.talnodex.im.message_chatting.chatting.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.group_notice.IMGroupNoticeDetailActivity;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.model.event.ConversationEvent;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.view.GroupNoticeView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;

import de.greenrobot.event.EventBus;

public class ChatGroupNoticeView extends FrameLayout implements GroupNoticeView {

    @BindView(R.id.notice_text)
    TextView mGroupNoticeTextView;

    /**
     * Stays null until setData runs, so both event handlers check it and do nothing before then.
     */
    private ChatUser chatUser;
    private GroupNoticePresenter noticePresenter;
    private GroupNotice notice;

    public ChatGroupNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatGroupNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGroupNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach, so the bus only delivers events
        // while the view is on screen and holds no reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_group_notice, this);
        ButterKnife.bind(this);
        noticePresenter = new GroupNoticePresenter(getContext());
        noticePresenter.setListView(this);
        // Kept hidden until showGroupNotice receives a notice that is not read.
        setVisibility(GONE);
    }

    public void setData(ChatUser chatUser) {
        this.chatUser = chatUser;
        // Precondition: chatUser must be non-null, because its chat id is read here right away.
        noticePresenter.loadRecentNotice(chatUser.getChatId());
    }

    //消息变化回调
    public void onEvent(ConversationEvent event) {
        // Only event types 1, 2 and 3 cause a reload, and only when the event's conversation id
        // equals this chat's id.
        switch (event.getType()) {
            case 1:
            case 2:
            case 3:
                if (chatUser != null && TextUtils.equals(event.getConversationId(), chatUser.getChatId())) {
                    noticePresenter.loadRecentNotice(chatUser.getChatId());
                }
                break;
            default:
                break;
        }
    }

    public void onEvent(GroupNotice allNoticeVo) {
        // The event's own notice is ignored; any notice event reloads for a group chat, even if it
        // belongs to another group.
        if (chatUser != null && !chatUser.getChatType().isSingle()) {
            noticePresenter.loadRecentNotice(chatUser.getChatId());
        }
    }

    @Override
    public void showGroupNotice(final GroupNotice groupNotice) {
        // The notice is stored before posting to the UI thread, and the runnable reads the field
        // when it runs, so if a newer notice arrives first, the newer one is shown.
        notice = groupNotice;
        SOSApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notice != null && !notice.isRead()) {
                    setVisibility(VISIBLE);
                    // For example, "Name: content", or just the content when no employee matches
                    // the sender uid.
                    mGroupNoticeTextView.setText(getSenderName(notice.uid) + notice.content);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    private String getSenderName(String uid) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, uid);
        return employee != null ? employee.getName() + ": " : "";
    }

    @OnClick(R.id.container)
    void clickContainerView(View view) {
        // Taps do nothing until the presenter has delivered a notice.
        if (notice != null) {
            openNoticeDetail(getContext(), notice);
        }
    }

    private void openNoticeDetail(Context context, GroupNotice notice) {
        Intent intent = new Intent(context, IMGroupNoticeDetailActivity.class);
        intent.putExtra("groupCode", chatUser.getChatId());
        intent.putExtra("notice", notice);
        context.startActivity(intent);
    }

}
