/*
 * Shows one incoming video message as a thumbnail with a full progress ring and, when known, its
 * duration. initView reads the screen density and creates the loaders once. Each refresh asks
 * VideoMessageModel for the video as a local file or a URL and hands whichever arrives to
 * ChatImageLoader to draw the thumbnail. Tapping the thumbnail opens the video through
 * VideoMessageLauncher, and a long press goes to the owner's callback with the message attached as
 * the R.id.data tag.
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
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.im.utils.VideoMessageLauncher;
import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.BubbleImageView;

import java.io.File;

public class VideoReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.id.progress)
    RoundStrokeProgressView progressView;

    @BindView(R.id.chatting_content_iv)
    BubbleImageView thumbnailImageView;

    @BindView(R.id.chatting_length_iv)
    TextView timeLengthView;

    /**
     * A different class from the helper-package VideoMessageModel that refresh uses for the
     * duration.
     */
    VideoMessageModel mediaLoader;
    ChatImageLoader imageLoader;

    /**
     * Read once in initView and passed to every thumbnail load.
     */
    int screenDensityDpi;

    public VideoReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public VideoReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_video;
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
        // A received video always shows a complete ring.
        progressView.setProgress(100);

        // The two loadThumbnail overloads are chosen by argument type: File for a local file,
        // String for a URL.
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

        // Marked clickable explicitly, so taps reach the listener even if the layout leaves the
        // thumbnail unclickable.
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

        // A duration of 0 or less hides the label instead of showing a zero length.
        int duration = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getDuration(getData().hxMessage());
        if (duration > 0) {
            timeLengthView.setVisibility(VISIBLE);
            String durationString = DateTimeUtils.formatDurationSeconds(duration);
            timeLengthView.setText(durationString);
        } else {
            timeLengthView.setVisibility(GONE);
        }

    }

    private void loadThumbnail(String file, ImageView thumbnailImageView) {
        imageLoader.loadImage(context, file, thumbnailImageView, screenDensityDpi);
    }

    private void loadThumbnail(File file, ImageView thumbnailImageView) {
        imageLoader.loadImage(context, file, thumbnailImageView, screenDensityDpi);
    }


}
