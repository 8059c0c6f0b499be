/*
 * Full-screen activity that shows a video message while it downloads, then opens the saved file
 * with VideoThumbnailUtils.openLocalVideo and closes. start parcels the MessageInfo into the
 * Intent, and initData reads it back and attaches a VideoMessagePresenter to this activity.
 * initListeners calls loadVideo with that message, so initData must have run before it. The screen
 * also listens on EventBus and closes when this message is reported with action 1. Both onSaved
 * and showError end in finish(), so either download outcome closes the screen.
 */
package com.talnodex.im.message_detail.video.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.message_detail.video.presenter.VideoMessagePresenter;
import com.talnodex.im.message_detail.video.view.VideoMessageView2;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.video_list.thumbnail.VideoThumbnailUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.RotateOutlineProgressView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VideoMessageDetailActivity extends BaseActivity implements VideoMessageView2 {

    @BindView(R.id.loading_layout)
    View loadingLayout;
    @BindView(R.id.preview)
    ImageView previewImage;
    @BindView(R.id.progress)
    RotateOutlineProgressView progressView;

    private MessageInfo messageInfo;
    private VideoMessagePresenter presenter;

    /**
     * Converts the chat SDK message into a MessageInfo first, then delegates to the other start.
     */
    public static void start(Context context, EMMessage message) {
        start(context, new MessageConverterRegistry().convert(message));
    }

    public static void start(Context context, MessageInfo message) {
        Intent intent = new Intent(context, VideoMessageDetailActivity.class);
        intent.putExtra("extra_message_INFO", message);
        // FragmentActivity is a subclass of Activity, so the flag is added for every context
        // except a FragmentActivity. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity) || !(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The same key that start writes, so the two must stay in sync.
        messageInfo = getIntent().getParcelableExtra("extra_message_INFO");
        // The presenter gets the application context, which it only hands to the download call.
        presenter = new VideoMessagePresenter(getApplicationContext());
        presenter.attachView(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void initLayout() {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_show_video_detail);
        // Fills the three @BindView fields from the inflated layout. The callbacks below
        // null-check them because unbind sets them back to null.
        ButterKnife.bind(this);
    }

    @Override
    public void initListeners() {
        presenter.loadVideo(messageInfo);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // presenter is still null if initData never ran.
        if (presenter != null) {
            presenter.detachView();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows a notice and closes when an event with action 1 carries this message's id. Events for
     * other messages, or with other actions, are ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event.getAction() == 1
                && TextUtils.equals(event.getMsgId(), messageInfo.getMsgId())) {
            ToastUtils.showToast(SOSApplication.getAppContext(), ResourceHelper.getString2(R.string.xiaoxiyibeichehui));
            finish();
        }
    }

    /**
     * Called from the presenter's showLoading, so here it means showing the loading layout rather
     * than completion.
     */
    @Override
    public void onComplete() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaved(String savePath) {
        // Skipped once the activity is finishing, so the video is not opened after the screen has
        // already been closed.
        if (!isFinishing()) {
            VideoThumbnailUtils.openLocalVideo(VideoMessageDetailActivity.this, savePath);
            finish();
        }
    }

    @Override
    public void showError(String error) {
        // Only two texts are ever shown. If the error contains the storage-space string, that
        // string is shown. Anything else, including an empty or null error, shows the generic
        // failure string. For example, the empty string from a missing remote URL gives the
        // generic text.
        if (TextUtils.isEmpty(error)
                || !error.contains(ResourceHelper.getString2(R.string.cunchukongjianbuzu))) {
            error = ResourceHelper.getString2(R.string.xiazaishibai);
        }
        else {
            error = ResourceHelper.getString2(R.string.cunchukongjianbuzu);
        }
        ToastUtils.showToast(SOSApplication.getAppContext(),error);
        finish();
    }

    @Override
    public void setDownloadProgress(int curProgress) {
        if (!isFinishing() && progressView != null) {
            progressView.setProgress(curProgress);
        }
    }

    @Override
    public void showPreview(File bitmap) {
        if (previewImage != null) {
            ImageLoader.with(context)
                    .load(bitmap)
                    .into(previewImage);
        }
    }

    @Override
    public void showPreviewUrl(String url) {
        if (progressView != null) {
            ImageLoader.with(context)
                    .load(url)
                    .into(previewImage);
        }
    }
}
