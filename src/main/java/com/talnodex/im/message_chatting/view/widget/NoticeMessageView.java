/*
 * Shows a notice message in the chat. initView gives the view full width, inflates its layout into
 * itself and binds the two text views. refresh then sets the timestamp and the text taken from the
 * message's text body.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMTextMessageBody;

public class NoticeMessageView extends BaseMessageView<ChatMessageItem> {

    @BindView(R.id.timestamp)
    TextView timestampView;
    @BindView(R.id.group_change_text)
    TextView tv;

    public NoticeMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public NoticeMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        // MATCH_PARENT width with WRAP_CONTENT height lets the notice span the row while growing
        // only as tall as its text.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        inflate(context, R.layout.item_message_notice, this);
        // Binding must follow the inflate call, because the bound views exist only once the layout
        // is inside this view.
        ButterKnife.bind(this);
    }

    @Override
    public void refresh() {
        timestampView.setVisibility(isTimestampVisible() ? VISIBLE : GONE);
        timestampView.setText(DateTimeUtils.formatMessageTime(getData().getMsgTime(), context));
        timestampView.setTag(getPosition());
        // Assumes a text body; any other body type makes this cast throw ClassCastException.
        EMTextMessageBody body = (EMTextMessageBody) getData().getBody();
        tv.setText(body.getMessage());
    }
}
