/*
 * Renders an outgoing file message and tracks its send progress. Each refresh fills the name, type
 * icon and size from FileMessageModel. It also wires a container click, a long-click and a resend
 * tap on the status view, then switches on the message status. FAIL and CREATE show the resend
 * indicator, SUCCESS hides progress and status, and any other status registers an EMCallBack in
 * the MessageCacheManager callback cache, keyed by the message's hxMessage. That callback posts
 * progress, success and error updates to the UI thread, and onDetachedFromWindow removes it from
 * the cache.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.message.display.ChatImageLoader;
import com.talnodex.im.message.model.FileMessageHandler;
import com.talnodex.im.message.model.helper.FileMessageModel;
import com.talnodex.im.message_detail.file.view.impl.FileMessageDetailActivity;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.EMCallBack;

public class FileSendMessageView extends AbsSendMessageView {

    @BindView(R.id.ll_file_container)
    LinearLayout ll_container;

    @BindView(R.id.tv_file_size)
    TextView tv_file_size;

    @BindView(R.id.msg_status)
    View statusView;

    @BindView(R.id.pb_sending)
    ProgressBar progressBar;

    @BindView(R.id.chat_item_file_type)
    ImageView fileTypeView;

    @BindView(R.id.tv_file_name)
    TextView fileNameView;

    @BindView(R.id.percentage)
    TextView percentageView;

    /**
     * Helpers created per instance in initView.
     */
    ChatImageLoader messageHelper;
    FileMessageHandler fileModel;


    public FileSendMessageView(@NonNull Context context) {
        this(context,null);
    }

    public FileSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_file;
    }


    @Override
    protected void initView() {
        super.initView();
        messageHelper = new ChatImageLoader();
        fileModel = new FileMessageHandler();
    }

    @Override
    public void refresh() {
        super.refresh();

        // Listeners call getData() when fired, so they act on the message bound at that moment,
        // not the one bound when they were set.
        ll_container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be an Activity here, or the cast throws on click.
                FileMessageDetailActivity.startFromChatItem((Activity) context, getData());
            }
        });

        ll_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The message is passed to the callback as the R.id.data tag, since
                // onMessageLongClick only takes the View.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });

        // The status indicator is only visible for FAIL and CREATE; tapping it asks the list
        // callback to resend, with the message attached as the R.id.data tag.
        statusView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onResendClick(v);
                }
            }
        });

        String fileName = FileMessageModel.getInstance().getFileName(getData());
        fileNameView.setText(fileName);
        // The file name is mapped to a drawable resource id for the type icon.
        fileTypeView.setImageResource(FileMessageModel.getInstance().parseInt(fileName));

        long fileSize = FileMessageModel.getInstance().getFileSize(getData());
        // Sizes of 0 or less leave the size text empty rather than formatting them.
        if (fileSize > 0) {
            tv_file_size.setText(FileSizeFormatter.formatFileSize(fileSize));
        } else {
            tv_file_size.setText("");
        }

        // The FAIL/CREATE and SUCCESS branches set all three indicators, so nothing from an
        // earlier refresh carries over in those states.
        switch (getData().status()) {
            case FAIL:
            // CREATE shares FAIL's layout: no progress, and the status indicator shown so the user
            // can tap to resend.
            case CREATE:
                progressBar.setVisibility(View.INVISIBLE);
                percentageView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                progressBar.setVisibility(View.INVISIBLE);
                percentageView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                break;
            // Any other status is treated as in progress; only statusView is set here, so the
            // progress bar and percentage keep their earlier visibility until the first onProgress
            // shows them.
            default:
                statusView.setVisibility(View.INVISIBLE);
                // Updates are applied only while this view still shows the same list position
                final Object boundPosition = getPosition();
                // Each event only changes views while the position check passes; otherwise the
                // update is dropped.
                EMCallBack emCallBack = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // SDK callbacks may arrive off the main thread, so every view change is
                        // posted through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    percentageView.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the resend indicator returns and the send-failure
                                // toast is shown, both only while the position still matches.
                                if (timestampView.getTag().equals(boundPosition)) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    percentageView.setVisibility(View.INVISIBLE);
                                    statusView.setVisibility(View.VISIBLE);
                                    ConversationUtils.showSendFailToast(context);
                                }

                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress, String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    progressBar.setVisibility(VISIBLE);
                                    percentageView.setVisibility(View.VISIBLE);
                                    // The progress argument is shown as given, e.g. 42 becomes
                                    // "42%"; no clamping is done here.
                                    percentageView.setText(progress + "%");
                                }
                            }
                        });
                    }
                };
                // The callback is keyed by getData().hxMessage(), the same key
                // onDetachedFromWindow uses to remove it.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), emCallBack);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getData() is null if the view was never bound, and removal is skipped then.
        if (getData() != null) {
            MessageCacheManager.getInstance().getCallbackCache().removeCallback(getData().hxMessage());
        }
    }
}
