/*
 * Sent-message row that shows a card and its delivery state. Refresh builds the card as the
 * receive row does, always with the sent-card background, and wires the status view to the
 * callback. The message status then picks the indicators: success hides both, create or fail shows
 * the status view. Any other status shows the progress bar and registers a send callback in the
 * shared cache. That callback later updates the indicators on the UI thread, but only if the row
 * still shows the same position.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.talnodex.im.SmartMessageHelper;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.smartmessage.SmartMessageViewFactory;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

public class CardSendMessageView extends AbsSendMessageView {
    private SmartMessageViewFactory cardViewBuilder;
    @BindView(R.id.fl_card_container) LinearLayout cardContainer;
    @BindView(R.id.pb_sending) ProgressBar pb;
    @BindView(R.id.msg_status) View statusView;
    // 缓存 卡片容器的 最大宽度
    private int cachedMaxWidth;

    public CardSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public CardSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_card;
    }

    @Override
    protected void initView() {
        super.initView();
        cardViewBuilder = new SmartMessageViewFactory (getContext());
    }

    @Override
    public void refresh() {
        super.refresh();

        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status view carries the message in its tag, since onStatusClick receives
                // only the view.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });

        final ImCard imCard = ImCard.createFromOa(getData().getStringAttribute("content", ""));
        boolean isReceived = getData().direct() == EMMessage.Direct.RECEIVE;

        // 容器大小根据屏幕来定
        ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
        params.width = getMaxWidth();
        cardContainer.setLayoutParams(params);

        // Clears the card left by the item this reused row showed before.
        cardContainer.removeAllViews();
        View cardView = cardViewBuilder.createView(imCard, null);
        cardView.setBackgroundResource(R.drawable.chat_message_send_card_bg);
        if (cardView != null) {
            cardContainer.addView(cardView);
        }
        cardContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail for the card parsed in this refresh, captured as final for the
                // listener.
                SmartMessageHelper.openMessageDetail((Activity) getContext(), imCard);
            }
        });
        cardContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tags the container with the message for onContentLongClick; returning true
                // consumes the long press so no click follows.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onContentLongClick(v);
                }
                return true;
            }
        });

        // Status decides which of the progress bar and the status view is visible; this switch
        // never shows both.
        switch (getData().status()) {
            case SUCCESS:
                pb.setVisibility(GONE);
                statusView.setVisibility(GONE);
                break;
            case CREATE:
            case FAIL:
                pb.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                break;
            default:
                pb.setVisibility(VISIBLE);
                statusView.setVisibility(GONE);
                // Boxed once here so the callbacks compare against the position at registration,
                // not the one getPosition returns later.
                final Object boundPosition = getPosition();
                EMCallBack callBack = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Send callbacks hop to the UI thread before touching any view.
                        CardSendMessageView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Acts only while the tag written by refresh equals the position
                                // bound here, so a late callback leaves a reused row alone.
                                if (CardSendMessageView.this.timestampView.getTag().equals(boundPosition)) {
                                    CardSendMessageView.this.pb.setVisibility(GONE);
                                    CardSendMessageView.this.statusView.setVisibility(GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        CardSendMessageView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the status view is shown and a failure toast appears,
                                // but only while the row still shows this position.
                                if (CardSendMessageView.this.timestampView.getTag().equals(boundPosition)) {
                                    CardSendMessageView.this.pb.setVisibility(GONE);
                                    CardSendMessageView.this.statusView.setVisibility(VISIBLE);
                                    ConversationUtils.showSendFailToast(CardSendMessageView.this.context);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        CardSendMessageView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress reports keep the bar visible in case an earlier state
                                // hid it.
                                if (CardSendMessageView.this.timestampView.getTag().equals(boundPosition)) {
                                    CardSendMessageView.this.pb.setVisibility(VISIBLE);
                                    CardSendMessageView.this.statusView.setVisibility(GONE);
                                }
                            }
                        });
                    }
                };
                // Stored in the shared cache under the underlying message; each refresh of a
                // pending message registers a new callback for it.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), callBack);
                break;
        }
    }

    private int getMaxWidth() {
        // Same cached three-quarter width as the receive card: for example, 720 becomes 720 - 180
        // = 540.
        if (cachedMaxWidth == 0) {
            int width = CommonUtils.getScreenSize(getContext())[0];
            cachedMaxWidth = width - (width >> 2);
        }
        return cachedMaxWidth;
    }
}
