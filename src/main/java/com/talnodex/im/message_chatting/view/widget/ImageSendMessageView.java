/*
 * Renders an outgoing image message with its send state and an iv_duang marker. Each refresh wires
 * resend, long-click and open-detail listeners and loads the image through ImageMessageDisplay. It
 * sets iv_duang from MessageDuangRepository.isMessageRead for the message id and peer, then
 * switches on the message status. FAIL and CREATE show the resend indicator, SUCCESS hides every
 * progress view, and any other status shows progress and registers an EMCallBack in the
 * MessageCacheManager callback cache, keyed by the message. onDetachedFromWindow removes that
 * callback again.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.db.repository.MessageDuangRepository;
import com.talnodex.im.message.model.display.ImageMessageDisplay;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailListActivity;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.BubbleImageView;
import com.hyphenate.EMCallBack;

public class ImageSendMessageView extends AbsSendMessageView {

    @BindView(R.id.image)
    BubbleImageView imageView;

    @BindView(R.id.iv_duang)
    View iv_duang;

    @BindView(R.id.msg_status)
    View statusView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.percentage)
    TextView percentage;
    /**
     * Read once in initView and reused by every refresh.
     */
    private int screenDensity;

    /**
     * Created in initView and consulted on each refresh for the iv_duang marker.
     */
    private MessageDuangRepository messageRecordStore;

    ImageMessageDisplay imageDisplayer;

    public ImageSendMessageView(@NonNull Context context) {
        this(context,null);
    }

    public ImageSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSendMessageView(
            @NonNull Context context, AttributeSet attrs, int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_image;
    }

    @Override
    protected void initView() {
        super.initView();
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        messageRecordStore = new MessageDuangRepository();
        imageDisplayer = new ImageMessageDisplay();
    }

    @Override
    public void refresh() {
        super.refresh();

        // Resend is only reachable while the status indicator is visible, which happens for FAIL,
        // CREATE or after an error callback.
        statusView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onResendClick(v);
                }
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The message travels as the R.id.data tag because the callback only receives the
                // View.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }

                // Returning true consumes the long press so the detail screen does not also open.
                return true;
            }
        });

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is passed without a cast, unlike the file views.
                ImageMessageDetailListActivity.start(context,getData().hxMessage());
            }
        });

        imageDisplayer.showMessageImage(imageView,getData().hxMessage(),screenDensity);
        imageDisplayer.displayMessage(context,getData().hxMessage(),R.drawable.default_message_image,0,imageView);

        // iv_duang is VISIBLE only when the repository exists and isMessageRead is true for this
        // message id and the peer from MessageUtils.getPeerId; otherwise it is GONE.
        if (messageRecordStore != null && messageRecordStore.isMessageRead(getData().getMsgId(), MessageUtils.getPeerId(getData()))) {
            iv_duang.setVisibility(View.VISIBLE);
        } else {
            iv_duang.setVisibility(View.GONE);
        }

        // Hidden views use GONE here, so they give up their layout space, unlike the INVISIBLE
        // used by the file send view.
        switch (getData().status()) {
            case FAIL:
            case CREATE:
                progressBar.setVisibility(GONE);
                percentage.setVisibility(GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                progressBar.setVisibility(GONE);
                percentage.setVisibility(GONE);
                statusView.setVisibility(View.GONE);
                break;
            // Any other status counts as in progress, and the progress bar and percentage are
            // shown right away, before the first callback arrives.
            default:
                statusView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                percentage.setVisibility(View.VISIBLE);
                // Updates are applied only while this view still shows the same list position
                final Object boundPosition = getPosition();
                EMCallBack sendCallback = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success hides all three indicators, but only while the position
                                // check passes.
                                if (timestampView.getTag().equals(boundPosition)) {
                                    progressBar.setVisibility(View.GONE);
                                    percentage.setVisibility(View.GONE);
                                    statusView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)){
                                    progressBar.setVisibility(View.GONE);
                                    percentage.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                }
                                // The toast is raised outside the position check, so it appears
                                // even when this view now shows another message.
                                ConversationUtils.showSendFailToast(context);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    progressBar.setVisibility(VISIBLE);
                                    // The text reads the bound message's progress() when the
                                    // runnable runs, not the progress argument; e.g. progress() of
                                    // 60 shows "60%".
                                    percentage.setText(getData().progress()+"%");
                                    percentage.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                };
                // The callback is keyed by hxMessage, the same key onDetachedFromWindow removes.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), sendCallback);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal is skipped when no message was ever bound.
        if (getData() != null) {
            MessageCacheManager.getInstance().getCallbackCache().removeCallback(getData().hxMessage());
        }
    }
}
