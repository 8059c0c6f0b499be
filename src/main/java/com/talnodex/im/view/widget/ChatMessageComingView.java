/*
 * Shows an incoming chat message as a small banner with the sender's avatar and the message text.
 * Construction inflates the layout and binds the views and click handlers through ButterKnife.
 * setData then stores the message and fills both views. Taps on the avatar and on the downward
 * area go to the registered MessageComingClickListener, and neither tap does anything while no
 * listener is set.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.chat.EMMessage;

public class ChatMessageComingView extends FrameLayout {

    @BindView(R.id.new_message_user_header)
    ImageView userHeaderView;

    @BindView(R.id.new_message_content)
    TextView messageContentView;

    /**
     * Set only through setData. bindData reads it without a null check, so setData must receive a
     * non-null message.
     */
    private EMMessage message;

    public ChatMessageComingView(@NonNull Context context) {
        this(context, null);
    }

    public ChatMessageComingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and bound exactly once per instance.
     */
    public ChatMessageComingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setData(EMMessage message) {
        this.message = message;
        bindData();
    }

    /**
     * Callbacks for the two tappable areas; each one receives the view that was tapped.
     */
    public interface MessageComingClickListener {
        void onDownwardClick(View view);

        void onUserHeaderClick(View view);
    }

    private MessageComingClickListener clickListener;

    public void setMessageComingClickListener(MessageComingClickListener listener) {
        this.clickListener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_message_coming, this);
        // Binding must follow the inflate, because the bound views exist only after the layout has
        // been added to this frame.
        ButterKnife.bind(this);
    }

    private void bindData() {
        // The sender id is matched against the employee login id. When no employee matches, the
        // avatar is left as it was and only the text is updated.
        String userId = message.getFrom();
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, userId);
        if (employee != null) {
            // Loads the employee image cropped to a circle and shows a per-user chat head icon
            // until the image arrives.
            ImageLoader.with(getContext())
                    .load(employee.getImage())
                    .circleCrop()
                    .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                    .into(userHeaderView);
        }
        messageContentView.setText(ImMessageUtil.getMessageText(getContext(), message));
    }

    @OnClick(R.id.new_message_user_header)
    public void clickUserHeaderView(View view) {
        if (clickListener != null) {
            clickListener.onUserHeaderClick(view);
        }
    }

    @OnClick(R.id.downward_container)
    public void clickDownwardView(View view) {
        if (clickListener != null) {
            clickListener.onDownwardClick(view);
        }
    }

    @OnClick(R.id.new_message_container)
    public void clickContainerView(View view) {
        //如果需要，这里扩展
    }
}
