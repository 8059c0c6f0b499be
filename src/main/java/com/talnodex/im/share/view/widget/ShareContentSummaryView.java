/*
 * Renders a preview of the content being forwarded and builds its child views from the preview's
 * displayType. setData stores the info and rebuilds the children: a grey single-line text for TXT,
 * or an image loaded from a URL or else a local file path for IMAGE. VIDEO gets a thumbnail with a
 * play icon drawn over it, and UNKNOW hides the view. Each child is created in code with fixed dp
 * sizes and margins instead of from a layout file.
 */
package com.talnodex.im.share.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.share.entity.ForwardPreviewInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.io.File;

/**
 * 根据转发预览信息设置预览
 */
public class ShareContentSummaryView extends FrameLayout {

    ForwardPreviewInfo preview;

    public ShareContentSummaryView(@NonNull Context context) {
        this(context, null);
    }

    public ShareContentSummaryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareContentSummaryView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * info must be non-null and have a non-null displayType, because showPreview reads it and
     * switches on it directly.
     */
    public void setData(ForwardPreviewInfo info) {
        preview = info;
        refresh();
    }

    private void refresh() {
        showPreview(getContext(), preview);
    }

    private void showPreview(Context context, ForwardPreviewInfo info) {
        // Made visible first, so a preview that follows an UNKNOW one, which set GONE, shows
        // again.
        setVisibility(VISIBLE);
        // Drops the previous preview, so a later call shows only its own.
        removeAllViews();

        switch (info.displayType) {
            case TXT:
                TextView view = createTextView(context);
                view.setText(info.desc);
                addView(view);
                break;
            case IMAGE:
                ImageView imageView = createImageView(context);
                // The URL wins when both are present; if both are empty, the 120x90 dp image view
                // is still added but stays blank.
                if (!TextUtils.isEmpty(info.imgUrl)) {
                    ImageLoader.with(context).load(info.imgUrl).placeholder(R.drawable.default_message_image).into(imageView);
                } else if (!TextUtils.isEmpty(info.imagePath)) {
                    ImageLoader.with(context).load(new File(info.imagePath)).placeholder(R.drawable.default_message_image).into(imageView);
                }
                addView(imageView);
                break;
            case VIDEO:
                ImageView v = createVideoView(context);
                // Only imgUrl feeds the thumbnail; imagePath is not consulted for video.
                ImageLoader.with(context).load(info.imgUrl).placeholder(R.drawable.default_message_image).into(v);
                ImageView f = createPlayButton(context);
                // Order matters: FrameLayout draws later children on top, so the play icon is
                // added after the thumbnail to sit above it.
                addView(v);
                addView(f);
                break;
            case UNKNOW:
                setVisibility(GONE);
                break;
        }
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        textView.setTextColor(Color.parseColor("#999999"));
        // Size is in DIP units, so 12 scales with screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Width wraps the text and height fills the frame; with one line and end ellipsizing, long
        // text is cut short with an ellipsis.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 10));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams layoutParams = new LayoutParams(
                CommonUtils.dp2px(context, 120),
                CommonUtils.dp2px(context, 90),
                Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 10));
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private ImageView createVideoView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(CommonUtils.dp2px(context, 130),
                CommonUtils.dp2px(context, 145), Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 10));
        view.setLayoutParams(layoutParams);
        return view;
    }

    private ImageView createPlayButton(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Centred both ways in the frame, unlike the thumbnail, which is only centred horizontally
        // and has a 10 dp bottom margin.
        LayoutParams layoutParams = new LayoutParams(CommonUtils.dp2px(context, 50),
                CommonUtils.dp2px(context, 50), Gravity.CENTER);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.video_download_btn_nor);
        return imageView;
    }
}
