/*
 * Renders an outgoing merged chat-history message together with its send state. refresh first
 * sends status-view clicks to the callback, then rebuilds the content container from the "merge"
 * extension: a title plus summaries, or an unsupported-message title if anything throws. It then
 * sets the progress bar and status view from the message status. For a message that is still being
 * created or sent, it registers an EMCallBack in MessageCacheManager's callback cache under the
 * message, so that later send events update these same views on the UI thread.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.im.message.display.ChatSummaryViewFactory;
import com.talnodex.im.message_history.view.ChatHistoryActivity;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MergeBean;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.EMCallBack;

import java.util.ArrayList;

/**
 * Function: 聊天记录的发送控件
 */
public class ChatHistorySendMessageView extends AbsSendMessageView{

    /**
     * Log tag, used when the merged content cannot be built.
     */
    private static final String TAG = ChatHistorySendMessageView.class.getSimpleName();

    @BindView(R.id.content_container)
    LinearLayout contentContaierView;

    /**
     * pb is visible while the message is being sent. statusView appears on failure, and a click on
     * it is passed to the callback.
     */
    @BindView(R.id.progress_bar)
    ProgressBar pb;

    @BindView(R.id.msg_status)
    View statusView;

    public ChatHistorySendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public ChatHistorySendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHistorySendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_chat_history;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void refresh() {
        super.refresh();
        // The tag is set at click time, so the callback gets the data bound at that moment rather
        // than the data from when the listener was made.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusViewClick(view);
                }
            }
        });

        // Removes the previous refresh's children; otherwise the title and summaries would pile
        // up.
        contentContaierView.removeAllViews();
        try {
            // Unlike the receive view, parsing happens inside the try block, so a parse failure
            // also leads to the unsupported-message fallback.
            MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(getData().hxMessage());
            final MergeBean mergeBean = new Gson().fromJson(messageInfo.getExtention().get("merge"), MergeBean.class);
            TextView titleView = ChatSummaryViewFactory.getInstance().createTitleView(context);
            titleView.setText(mergeBean.getTitle());
            contentContaierView.addView(titleView);

            ArrayList<TextView> summaryViews = ChatSummaryViewFactory.getInstance().buildSummaryViews(context, mergeBean);
            for (TextView textView: summaryViews) {
                contentContaierView.addView(textView);
            }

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

            // A final copy, because messageInfo itself is not final and the anonymous listener can
            // only capture final locals.
            final MessageInfo finalMessageInfo = messageInfo;
            contentContaierView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatHistoryActivity.start(context, finalMessageInfo);
                }
            });

        } catch (Exception e) {
            // Logs the cause before the content is replaced, so the failure can still be traced
            // after the fallback is shown.
            Logs.error(TAG, e.getMessage());
            // Clears any views added before the exception and removes the tap action, so the
            // fallback card does not open the history screen.
            contentContaierView.removeAllViews();
            contentContaierView.setOnClickListener(null);
            TextView titleView = ChatSummaryViewFactory.getInstance().createTitleView(context);
            titleView.setText(getResources().getString(R.string.un_support_message));
            contentContaierView.addView(titleView);
        }

        // The mapping is as follows. SUCCESS hides both indicators. CREATE and INPROGRESS show the
        // spinner and register a callback. FAIL shows only the status view.
        switch (getData().status()) {
            case SUCCESS:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case CREATE:
            case INPROGRESS:
                pb.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                //发送中的消息注册回调，以便更新发送状态
                final EMCallBack emCallBack = new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pb.setVisibility(View.GONE);
                                        statusView.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pb.setVisibility(View.GONE);
                                        statusView.setVisibility(View.VISIBLE);
                                        ConversationUtils.showSendFailToast(getContext());
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusView.setVisibility(View.GONE);
                                        pb.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        };

                // Stores the callback in the shared cache under the message's hxMessage. Send
                // events change these views only through this callback.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), emCallBack);

                break;
            case FAIL:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
        }

    }
}
