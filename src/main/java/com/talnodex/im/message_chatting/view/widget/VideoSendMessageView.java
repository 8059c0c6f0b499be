/*
 * Shows one outgoing video message: a thumbnail, its duration, a progress ring and a status view.
 * Each refresh rewires the tap, long-press and status-click listeners, loads the thumbnail from a
 * local file or a URL, and then sets the ring and status view from the send status. While a send
 * is under way, it stores an EMCallBack for the message in the shared callback cache. That
 * callback touches the views only while the row still shows the position captured at refresh, and
 * onDetachedFromWindow removes the cached callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.message.callback.MediaLoadCallback;
import com.talnodex.im.message.display.ChatImageLoader;
import com.talnodex.im.message.model.VideoMessageModel;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.im.utils.VideoMessageLauncher;
import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.BubbleImageView;
import com.hyphenate.EMCallBack;

import java.io.File;

public class VideoSendMessageView extends AbsSendMessageView {

    @BindView(R.id.chatting_content_iv)
    BubbleImageView thumbnailImageView;

    @BindView(R.id.msg_status)
    View statusView;

    @BindView(R.id.progress)
    RoundStrokeProgressView progressView;

    @BindView(R.id.chatting_length_iv)
    TextView timeLengthView;

    /**
     * A different class from the helper-package VideoMessageModel used for the duration.
     */
    VideoMessageModel mediaLoader;
    ChatImageLoader imageLoader;
    /**
     * Read once in initView and passed to every thumbnail load.
     */
    int screenDensityDpi;


    public VideoSendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public VideoSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_video;
    }

    @Override
    protected void initView() {
        super.initView();
        screenDensityDpi = getResources().getDisplayMetrics().densityDpi;
        mediaLoader = new VideoMessageModel();
        imageLoader = new ChatImageLoader();
    }

    @Override
    public void refresh() {
        super.refresh();


        // The message goes on the view's R.id.data tag so the owner's callback knows which message
        // the status click concerns.
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });

        thumbnailImageView.setClickable(true);
        thumbnailImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoMessageLauncher.openVideoDetail(getData().hxMessage(), context);
            }
        });

        thumbnailImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });


        // The loadThumbnail overload is chosen by the type the loader reports: File or URL String.
        mediaLoader.loadVideoFileFromMessage(getData().hxMessage(), new MediaLoadCallback() {
            @Override
            public void onFileLoaded(File file) {
                loadThumbnail(file, thumbnailImageView);
            }

            @Override
            public void onUrlLoaded(String message) {
                loadThumbnail(message, thumbnailImageView);
            }
        });

        // A duration of 0 or less hides the label.
        int duration = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getDuration(getData().hxMessage());
        if (duration > 0) {
            timeLengthView.setVisibility(VISIBLE);
            String durationString = DateTimeUtils.formatDurationSeconds(duration);
            timeLengthView.setText(durationString);
        } else {
            timeLengthView.setVisibility(GONE);
        }

        // FAIL and CREATE both show the status view with a full ring; every status other than
        // these and SUCCESS follows live progress.
        switch (getData().status()) {
            case SUCCESS:
                statusView.setVisibility(View.GONE);
                progressView.setProgress(100);
                break;
            case FAIL:
            case CREATE:
                statusView.setVisibility(View.VISIBLE);
                progressView.setProgress(100);
                break;
            default:
                statusView.setVisibility(View.GONE);
                // Starts from the progress the message already holds, so a refresh in the middle
                // of a send shows the current value.
                progressView.setProgress(getData().progress());
                // Captured now so the callbacks below can tell whether this view has since been
                // bound to another position.
                final Object boundPosition = getPosition();
                EMCallBack callback = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Views change only while timestampView's tag still equals the
                                // captured position; otherwise the update is dropped.
                                if (timestampView.getTag().equals(boundPosition)) {
                                    progressView.setProgress(100);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(int arg0, String arg1) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    statusView.setVisibility(View.VISIBLE);
                                    ConversationUtils.showSendFailToast(context);
                                }
                            }
                        });
                    }

                    // progress is final so the Runnable can read it, and the value goes straight
                    // to the ring.
                    @Override
                    public void onProgress(final int progress, String status) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timestampView.getTag().equals(boundPosition)) {
                                    progressView.setProgress(progress);
                                }
                            }
                        });
                    }
                };
                // Stored under this message; onDetachedFromWindow removes it again.
                MessageCacheManager.getInstance().getCallbackCache().putCallback(getData().hxMessage(), callback);
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view that is detached before any message was bound.
        if (getData() != null) {
            MessageCacheManager.getInstance().getCallbackCache().removeCallback(getData().hxMessage());
        }
    }

    private void loadThumbnail(String file, ImageView thumbnailImageView) {
        imageLoader.loadImage(context, file, thumbnailImageView, screenDensityDpi);
    }

    private void loadThumbnail(File file, ImageView thumbnailImageView) {
        imageLoader.loadImage(context, file, thumbnailImageView, screenDensityDpi);
    }
}
