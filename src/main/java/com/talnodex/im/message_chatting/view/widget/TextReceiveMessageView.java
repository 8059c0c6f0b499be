/*
 * Shows a received text message: refresh limits the bubble to three quarters of the screen width
 * and renders the text through MessageTextFormatter. It styles the bubble as a group notice when
 * the isGroupNotice attribute is true. A double tap opens the text full screen, a tap on a notice
 * opens its detail page, and a long press reports the tagged view. The formatter and gesture
 * detector are built once in initView.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.group_notice.IMGroupNoticeDetailActivity;
import com.talnodex.im.message_chatting.SpanLinkHandler;
import com.talnodex.im.message_chatting.view.widget.a.MessageTextFormatter;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.impl.FullScreenContentActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.CommonUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class TextReceiveMessageView extends AbsReceiveMessageView {
    @BindView(R.id.content_text)
    TextView tv;
    @BindView(R.id.iv_group_notice)
    ImageView iv_group_notice;
    private MessageTextFormatter linkRenderer;

    public TextReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public TextReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_text;
    }

    /**
     * Works only once initView has created linkRenderer; if called earlier the field is still null
     * and this throws NullPointerException.
     */
    public void setSpanLinkIdentifyer(SpanLinkHandler identifyer) {
        linkRenderer.setSpanProcessor(identifyer);
    }

    private GestureDetector gestureDetector;

    @Override
    protected void initView() {
        super.initView();
        linkRenderer = new MessageTextFormatter();
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The body is read at tap time through getData, so a double tap shows the message
                // the view holds when it happens, not the one it held when the detector was built.
                EMTextMessageBody body = (EMTextMessageBody) getData().getBody();
                showFullScreenText(getContext(), body.getMessage());
                return true;
            }
        });

    }

    @Override
    public void refresh() {
        super.refresh();
        tv.setMaxWidth(getMaxWidth());
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });
        // A missing isGroupNotice attribute counts as false, which gives the plain received
        // bubble.
        boolean isGroupNotice = getData().getBooleanAttribute("isGroupNotice", false);
        final EMTextMessageBody body = (EMTextMessageBody) getData().getBody();
        final String text = body.getMessage();
        linkRenderer.renderText(getContext(), tv, text);
        if (isGroupNotice) {
            iv_group_notice.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.chat_bubble_notice_left);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroupNotice(getContext(), getData().hxMessage());

                }
            });
        } else {
            tv.setBackgroundResource(R.drawable.chat_message_received_bg);
            // Clears any notice listener left from an earlier refresh, so a plain message is not
            // opened as a notice when this view is refreshed with new data.
            tv.setOnClickListener(null);
            iv_group_notice.setVisibility(View.GONE);
        }
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events the detector reports as handled, such as the second tap of a double tap,
                // skip the TextView's own touch handling, which runs its click and long-click
                // listeners; all other events pass through to it.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private int getMaxWidth() {
        int screenWidth = CommonUtils.getScreenSize(getContext())[0];
        //屏幕宽度的3/4
        int maxWidth = screenWidth - (screenWidth >> 2);
        // For a 1080 px wide screen, 1080 >> 2 = 270, so 1080 - 270 = 810 is returned; the shift
        // drops any remainder, so a 1081 px screen gives 811.
        return maxWidth;
    }


    private void showFullScreenText(Context context, String content) {
        Intent intent = new Intent(context, FullScreenContentActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    private void openGroupNotice(Context context, EMMessage message) {
        try {
            // Nothing opens when noticeObject is missing or empty; any exception from parsing or
            // starting the activity is swallowed, and the tap does nothing.
            String notice = getData().getStringAttribute("noticeObject", "");
            if (!TextUtils.isEmpty(notice)) {
                GroupNotice groupNotice = GroupNotice.createFromJson(notice);
                Intent intent = new Intent(context, IMGroupNoticeDetailActivity.class);
                // groupCode comes from the peer of the EMMessage passed in, rather than from
                // getData.
                intent.putExtra("groupCode", MessageUtils.getPeerId(message));
                intent.putExtra("notice", groupNotice);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            return;
        }
    }


}
