/*
 * Received-message row that shows a card built from the message's content attribute. Each refresh
 * parses the content, sizes the container to three quarters of the screen width and replaces any
 * previous card view with a new one. A click opens the card detail, and a long click passes the
 * container, tagged with the message, to the callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talnodex.im.SmartMessageHelper;
import com.talnodex.im.smartmessage.SmartMessageViewFactory;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.hyphenate.chat.EMMessage;

public class CardReceiveMessageView extends AbsReceiveMessageView {
    private SmartMessageViewFactory cardViewBuilder;
    @BindView(R.id.fl_card_container) LinearLayout cardContainer;
    // 缓存 卡片容器的 最大宽度
    private int cachedMaxWidth;

    public CardReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public CardReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_card;
    }

    @Override
    protected void initView() {
        super.initView();
        cardViewBuilder = new SmartMessageViewFactory(getContext());
    }

    @Override
    public void refresh() {
        super.refresh();
        final ImCard imCard = ImCard.createFromOa(getData().getStringAttribute("content", ""));
        boolean isReceived = getData().direct() == EMMessage.Direct.RECEIVE;

        // 容器大小根据屏幕来定
        ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
        params.width = getMaxWidth();
        cardContainer.setLayoutParams(params);

        // Rows are reused, so the card from the previous item is removed before the new one is
        // added.
        cardContainer.removeAllViews();
        View cardView = cardViewBuilder.createView(imCard, null);
        // The background follows the message direction, so this view draws a sent-style card if
        // given an outgoing message.
        if (isReceived) {
            cardView.setBackgroundResource(R.drawable.chat_message_received_bg);
        } else {
            cardView.setBackgroundResource(R.drawable.chat_message_send_card_bg);
        }

        if (cardView != null) {
            cardContainer.addView(cardView);
        }
        cardContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the view was created with an Activity context.
                SmartMessageHelper.openMessageDetail((Activity) getContext(), imCard);
            }
        });
        cardContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tag carries the message to the callback, which receives only the view.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onContentLongClick(v);
                }
                return true;
            }
        });
    }

    private int getMaxWidth() {
        // Zero means not yet computed. For example, a width of 1080 gives 1080 - 270 = 810, which
        // is reused for the life of this view, so later screen size changes are not picked up.
        if (cachedMaxWidth == 0) {
            int width = CommonUtils.getScreenSize(getContext())[0];
            cachedMaxWidth = width - (width >> 2);
        }
        return cachedMaxWidth;
    }
}
