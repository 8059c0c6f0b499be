/*
 * Renders one outgoing text message in a chat list: the bubble text with links formatted by
 * MessageTextFormatter, a send-progress bar, a status view, a duang marker and a group-notice
 * marker. initView must run before refresh or setSpanLinkIdentifyer, because it creates the
 * formatter, the duang repository and the double-tap detector they use. Each refresh rewires all
 * listeners and picks visibilities from the message status. While the message is new or sending,
 * it also stores an EMCallBack for the message in the shared callback cache, and that callback
 * updates this row on the UI thread. Long presses and status clicks go to the owner's callback
 * with the message attached as the view's R.id.data tag.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.db.repository.MessageDuangRepository;
import com.talnodex.im.group_notice.IMGroupNoticeDetailActivity;
import com.talnodex.im.message_chatting.SpanLinkHandler;
import com.talnodex.im.message_chatting.view.widget.a.MessageTextFormatter;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.impl.FullScreenContentActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class TextSendMessageView extends AbsSendMessageView {

    @BindView(R.id.content_text)
    TextView tv;

    @BindView(R.id.progress_bar)
    ProgressBar pb;

    @BindView(R.id.msg_status)
    View statusView;

    @BindView(R.id.iv_duang)
    ImageView iv_duang;

    @BindView(R.id.iv_group_notice)
    ImageView iv_group_notice;

    /**
     * Built in initView; only the double tap is handled, and it opens the message text full
     * screen.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Tells whether a message counts as read for the duang marker; created in initView, and
     * refresh skips the marker while it is still null.
     */
    private MessageDuangRepository duangRecorder;
    private MessageTextFormatter linkRenderer;


    public TextSendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public TextSendMessageView(@NonNull Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSendMessageView(@NonNull Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_text;
    }

    /**
     * Hands the span handler to the link formatter; linkRenderer exists only after initView, so
     * calling this earlier throws NullPointerException.
     */
    public void setSpanLinkIdentifyer(SpanLinkHandler spanIdentifyer) {
        linkRenderer.setSpanProcessor(spanIdentifyer);
    }

    @Override
    protected void initView() {
        super.initView();
        linkRenderer = new MessageTextFormatter();
        duangRecorder = new MessageDuangRepository();

        // The single-argument constructor needs no Handler. onDoubleTap assumes the bound message
        // has an EMTextMessageBody and passes its raw text on, without the space prefix that
        // refresh adds for display.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                EMTextMessageBody body = (EMTextMessageBody) getData().getBody();
                openFullScreenContent(getContext(), body.getMessage());
                return true;
            }
        });
    }


    @Override
    public void refresh() {
        super.refresh();

        // Caps the bubble at three quarters of the screen width; see getMaxWidth.
        tv.setMaxWidth(getMaxWidth());

        tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The message rides on the view as a tag so the owner's callback can tell which
                // row was pressed; returning true keeps a click from also firing after the long
                // press.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });

        // duang stays false when there is no repository, and iv_duang then keeps whatever
        // visibility it already had.
        boolean duang = false;
        if (duangRecorder != null) {
            // The read flag is looked up by message id together with MessageUtils.getPeerId of the
            // same message.
            boolean isMessageRead = duangRecorder.isMessageRead(getData().getMsgId(), MessageUtils.getPeerId(getData()));

            if (isMessageRead) {
                iv_duang.setVisibility(View.VISIBLE);
                duang = true;
            }
            else {
                iv_duang.setVisibility(View.GONE);
                duang = false;
            }
        }

        // Any status other than the four cases below leaves the progress bar and the status view
        // as they were.
        switch (getData().status()) {
            case SUCCESS:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case FAIL:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            // New and sending messages show the progress bar and register a callback under this
            // message, so later send events can switch the views.
            case CREATE:
            case INPROGRESS:
                statusView.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);

                // Each method posts its view changes through runOnUiThread, since the SDK may call
                // it from another thread; onError also shows the send-failure toast.
                EMCallBack callback = new EMCallBack() {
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
                    public void onProgress(int arg0, String arg1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusView.setVisibility(View.GONE);
                                pb.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(int arg0, String arg1) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pb.setVisibility(View.GONE);
                                statusView.setVisibility(View.VISIBLE);
                                ConversationUtils.showSendFailToast(getContext());
                            }
                        });
                    }
                };
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), callback);
                break;

        }

        // A message without the isGroupNotice attribute counts as a normal message.
        boolean isGroupNotice = getData().getBooleanAttribute("isGroupNotice", false);
        // When either marker icon is shown, three spaces are put in front of the text, so "hi"
        // becomes "   hi" before the formatter renders it into tv.
        String text = (duang || isGroupNotice ? "   " : "") + ((EMTextMessageBody)getData().getBody()).getMessage();
        linkRenderer.renderText(getContext(), tv, text);

        // Group notices get the notice bubble and open the notice detail on click. Other messages
        // restore the normal bubble and clear any click listener left by an earlier refresh of a
        // group notice.
        if (isGroupNotice) {
            iv_group_notice.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.chat_bubble_notice_right);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroupNotice(getContext(), getData().hxMessage());

                }
            });
        }
        else {
            tv.setBackgroundResource(R.drawable.chat_message_send_bg);
            tv.setOnClickListener(null);
            iv_group_notice.setVisibility(View.GONE);
        }

        // Every touch goes to the gesture detector. When it returns false, as on a first tap, the
        // TextView still runs its own click and long-click handling.
        tv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * width >> 2 is a quarter of the first value from getScreenSize, so a width of 1080 gives 1080
     * - 270 = 810 pixels.
     */
    private int getMaxWidth() {
        int width = CommonUtils.getScreenSize(getContext())[0];
        return width - (width >> 2);
    }

    /**
     * Starts FullScreenContentActivity with the text under the "content" extra.
     */
    private void openFullScreenContent(Context context, String content) {

        Intent intent = new Intent(context, FullScreenContentActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * The notice JSON comes from the bound message's noticeObject attribute; the message argument
     * only supplies the peer id, which is sent as groupCode. An empty or missing attribute opens
     * nothing.
     */
    private void openGroupNotice(Context context, EMMessage message) {
        try {
            String noticeString = getData().getStringAttribute("noticeObject", "");
            if (!TextUtils.isEmpty(noticeString)) {
                GroupNotice notice = GroupNotice.createFromJson(noticeString);
                Intent intent = new Intent(context, IMGroupNoticeDetailActivity.class);
                intent.putExtra("groupCode", MessageUtils.getPeerId(message));
                intent.putExtra("notice", notice);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // ignore exception and not to open notice detail page
        }


    }


}
