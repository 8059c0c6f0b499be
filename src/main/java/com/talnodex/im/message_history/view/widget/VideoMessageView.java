/*
 * Shows a video message as a thumbnail with an optional duration label. inflateLayout reads the
 * screen density and creates the downloader and the thumbnail loader; refresh then asks the
 * downloader to resolve the video and loads the thumbnail from either a local file or a stream
 * URL, depending on which callback fires. It also makes the thumbnail open the video detail page
 * and shows the duration only when it is positive. refresh uses fields set in inflateLayout, so
 * inflateLayout must run first.
 */
package com.talnodex.im.message_history.view.widget;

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

import java.io.File;

public class VideoMessageView extends BaseMessageView {
    @BindView(R.id.progress)
    RoundStrokeProgressView progressView;
    @BindView(R.id.chatting_content_iv)
    ImageView thumbnailImageView;
    @BindView(R.id.chatting_length_iv)
    TextView timeLengthView;

    /**
     * Created in inflateLayout and shared by both loadThumbnail overloads.
     */
    ChatImageLoader thumbnailLoader;
    VideoMessageModel downloader;
    /**
     * densityDpi from the display metrics, passed with every thumbnail load.
     */
    int density;

    public VideoMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VideoMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_video;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();

        density = getResources().getDisplayMetrics().densityDpi;
        downloader = new VideoMessageModel();
        thumbnailLoader = new ChatImageLoader();
    }

    @Override
    public void refresh() {
        super.refresh();
        progressView.setProgress(100);

        // The thumbnail source depends on the callback the model invokes: onFileLoaded gives a
        // local file, onUrlLoaded a stream URL.
        downloader.loadVideoFileFromInfo(getData(), new MediaLoadCallback() {
            @Override
            public void onFileLoaded(File resultFile) {
                loadThumbnail(resultFile, thumbnailImageView);
            }

            @Override
            public void onUrlLoaded(String streamUrl) {
                loadThumbnail(streamUrl, thumbnailImageView);
            }
        });
        thumbnailImageView.setClickable(true);
        thumbnailImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData is read when the tap happens, so the detail page opens for whatever
                // message the view holds at that moment.
                VideoMessageLauncher.openVideoDetail(getData(), context);
            }
        });

        // Written with the full name because the imported VideoMessageModel name already refers to
        // the downloader's class; this one is a singleton helper.
        int duration = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getDuration(getData());
        // A duration of 0 hides the label with GONE, so it takes no space; a duration of 75 is
        // shown as the text formatDurationSeconds makes from 75.
        if (duration > 0) {
            timeLengthView.setVisibility(VISIBLE);
            String text = DateTimeUtils.formatDurationSeconds(duration);
            timeLengthView.setText(text);
        } else {
            timeLengthView.setVisibility(GONE);
        }
    }

    /**
     * The two overloads differ only in the source type; both pass the same context and density.
     */
    private void loadThumbnail(String url, ImageView contentView) {
        thumbnailLoader.loadImage(context, url, contentView, density);
    }

    private void loadThumbnail(File url, ImageView contentView) {
        thumbnailLoader.loadImage(context, url, contentView, density);
    }
}
