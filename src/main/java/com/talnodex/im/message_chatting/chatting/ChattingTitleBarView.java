/*
 * Shows the title bar of the chat screen: the employee's name for a single chat, or the group name
 * with its member count for a group chat. While attached to a window, the view listens on the
 * event bus for group rename and member add or remove events, and refreshes the title when an
 * event matches this chat. Back, setting and info taps go to the registered listener. When no
 * listener is set, back falls back to finishing the hosting activity.
 */
package com.talnodex.im.message_chatting.chatting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.conversation.view.list.ConversationViewHelper;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.messages.GroupChangeEventObject;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

public class ChattingTitleBarView extends FrameLayout {

    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.info_image_container) View infoContainerView;
    @BindView(R.id.setting_image) ImageView settingImageView;

    private ChattingTitleBarListener listener;
    private ChatUser chatUser;

    public ChattingTitleBarView(Context context) {
        this(context, null);
    }

    public ChattingTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChattingTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chatting_titlebar, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so the view receives events only while it is in
        // a window, and the bus stops calling it once it is removed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds these handlers by the name onEventMainThread and runs them on the main
     * thread, where views may be changed.
     */
    public void onEventMainThread(NewGroupNameMessage event) {
        handleGroupChange(event);
    }

    public void onEventMainThread(NewGroupMemberMessage event) {
        handleGroupChange(event);
    }

    public void onEventMainThread(RMGroupMemberMessage event) {
        handleGroupChange(event);
    }

    /**
     * 群聊名称或群成员发生变化。
     * 群成员变化需要更新成员数量
     */
    private void handleGroupChange(GroupChangeEventObject event){
        // Events can arrive before setChatUser has run, and with no chat set there is nothing to
        // compare against.
        if(chatUser == null){
            return;
        }

        // An event refreshes the title only when its group id equals this chat's id and its status
        // is 1; a rename of some other group, for example, is ignored.
        if(!TextUtils.equals(event.getGroupId(), chatUser.getChatId())){
            return;
        }

        if(event.getStatus() != 1){
            return;
        }

        updateTitle();
    }

    /**
     * The public updateSettingIcon reads the chat user directly, so call it only after this
     * setter. The setter itself refreshes the title, the icon and the info button together.
     */
    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
        refresh();
    }

    private void refresh() {
        updateTitle();
        updateSettingIcon();
        updateInfoVisibility();
    }

    public void setChattingTitleBarClickListener(ChattingTitleBarListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.back_container)
    void clickBackView(View view) {
        // With no listener, a back tap closes the hosting activity only when the context is an
        // Activity; otherwise the tap does nothing.
        if (listener != null) {
            listener.onBackClick(view);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @OnClick(R.id.setting_image_container)
    void clickSettingView(View view){
        if (listener != null) {
            listener.onSettingClick(view);
        }
    }

    @OnClick(R.id.info_image_container)
    void clickInfoView(View view) {
        if (listener != null) {
            listener.onInfoClick(view);
        }
    }

    /**
     * 更新设置页面图标
     */
    public void updateSettingIcon() {
        if (chatUser.getChatType().isGroup()) {
            settingImageView.setImageResource(R.drawable.to_group_details_selector);
        } else {
            settingImageView.setImageResource(R.drawable.chat_person_bg);
        }
    }

    /**
     * 更新跳转详情按钮的显示状态
     */
    public void updateInfoVisibility() {
        if (infoContainerView != null) {
            if (hasProjectCode()) {
                infoContainerView.setVisibility(View.VISIBLE);
            } else {
                infoContainerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否存在项目编号
     */
    private boolean hasProjectCode() {
        // The info button is shown only for a group that is in the application's group map, is a
        // project group and has a non-empty code. Single chats and unknown groups hide it with
        // GONE, which also frees its space in the layout.
        if (chatUser != null && chatUser.getChatType().isGroup()) {
            IMGroup imGroup = SOSApplication.getInstance().getGroupMap().get(chatUser.getChatId());
            if (imGroup != null && imGroup.isProjectGroup() && !TextUtils.isEmpty(imGroup.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        // A single chat looks up the employee by UID using the chat id. A missing employee or an
        // empty name sets an empty title, so no stale text is left.
        if (chatUser.getChatType().isSingle()) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, chatUser.getChatId());
            if (employee != null && !TextUtils.isEmpty(employee.getName())) {
                mTitleView.setText(employee.getName());
            } else {
                mTitleView.setText("");
            }
        } else {
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatUser.getChatId());
            // A group not yet in the group map gets an empty title. Otherwise the title shows the
            // name with its member count, and a group label is applied to the same text view.
            if (group == null) {
                mTitleView.setText("");
            } else {
                mTitleView.setText(group.getNameWithMemberCount());
                ConversationViewHelper.INSTANCE.setGroupLabel(mTitleView, group);
            }
        }
    }

    /**
     * Callbacks for the three title bar buttons, each given the view that was tapped.
     */
    public interface ChattingTitleBarListener {
        void onBackClick(View view);

        void onSettingClick(View view);

        void onInfoClick(View view);
    }
}
