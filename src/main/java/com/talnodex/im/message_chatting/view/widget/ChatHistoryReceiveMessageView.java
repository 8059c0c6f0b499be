/*
 * Renders a received merged chat-history message as a card. refresh parses the message's "merge"
 * extension from JSON into a MergeBean and fills the content container with a title view followed
 * by the summary views that ChatSummaryViewFactory builds from the bean. A long press hands the
 * bound data to the callback, and a tap opens ChatHistoryActivity for the parsed message. If any
 * step inside the try block throws, the card shows only an unsupported-message title.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.im.message.display.ChatSummaryViewFactory;
import com.talnodex.im.message_history.view.ChatHistoryActivity;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MergeBean;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

public class ChatHistoryReceiveMessageView extends AbsReceiveMessageView{
    @BindView(R.id.content_container)
    LinearLayout contentContaierView;

    public ChatHistoryReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public ChatHistoryReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHistoryReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain a LinearLayout with id content_container, because the binding
        // requires that view.
        return R.layout.item_message_receive_chat_history;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Parsed before the try block and kept final so that the click listener below can capture
        // it.
        final MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(getData().hxMessage());
        // Without this clear, each refresh would append another title and another set of summaries
        // after the ones from the previous refresh.
        contentContaierView.removeAllViews();
        try {
            // A missing or malformed "merge" entry makes this line or the title line below throw,
            // which sends control to the catch block.
            final MergeBean mergeBean = new Gson().fromJson(messageInfo.getExtention().get("merge"), MergeBean.class);
            TextView titleView = ChatSummaryViewFactory.getInstance().createTitleView(context);
            titleView.setText(mergeBean.getTitle());
            contentContaierView.addView(titleView);

            // Summaries are added after the title, so the title always stays the first child of
            // the container.
            ArrayList<TextView> summaryViews = ChatSummaryViewFactory.getInstance().buildSummaryViews(context, mergeBean);
            for (TextView textView: summaryViews) {
                contentContaierView.addView(textView);
            }

            // Returning true consumes the long press so no click follows it. The data is put in
            // the view's R.id.data tag because the callback receives only the view.
            contentContaierView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.setTag(R.id.data, getData());
                    if (getCallback() != null) {
                        getCallback().onMessageLongClick(view);
                    }
                    return true;
                }
            });

            contentContaierView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatHistoryActivity.start(context, messageInfo);
                }
            });

        } catch (Exception e) {
            // Clears again because the title and some summaries may already have been added before
            // the exception. Dropping the click listener stops the fallback card from opening the
            // history screen.
            contentContaierView.removeAllViews();
            contentContaierView.setOnClickListener(null);
            TextView titleView = ChatSummaryViewFactory.getInstance().createTitleView(context);
            titleView.setText(getResources().getString(R.string.un_support_message));
            contentContaierView.addView(titleView);
        }
    }
}
