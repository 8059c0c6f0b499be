/*
 * Shows one image message full screen and acts as the ImageDetailView of an ImageDetailPresenter.
 * initData attaches the presenter and loadData asks it to load the image. Its callbacks then put a
 * file or URL into the zoomable photo view, update the tip's progress and show toasts. A tap
 * closes the host screen, and a touch fades the download button in; it fades out four seconds
 * later unless the tip is showing. Two flags shared by the fade runnables stop a fade from
 * starting while one of the same kind runs, and the fromChat argument enables a long-press menu
 * and a file-center button.
 */
package com.talnodex.im.message_detail.image.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.chatfile.ChatFileActivity;
import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.message_detail.image.presenter.ImageDetailPresenter;
import com.talnodex.im.message_detail.image.view.ImageDetailView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.im.view.widget.CustomPhotoView;
import com.talnodex.im.view.widget.LargeImageMessageTipView;
import com.talnodex.lib.image.BaseImageTransformation;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class ImageMessageDetailFragment extends BaseFragment implements View.OnClickListener, ImageDetailView {

    private ImageDetailPresenter presenter;
    private MessageInfo messageInfo;

    /**
     * Each flag is true only while its fade animation of the download button runs; each animator's
     * end callback clears it.
     */
    private boolean animatingShow;
    private boolean animatingHide;
    private ImageView downloadButton;
    private ImageView fileCenterButton;
    private CustomPhotoView photoView;
    private LargeImageMessageTipView tipView;

    private BottomSlideDialog editDialog;

    /**
     * Read from the extra_from_chat argument; when true, a long press opens the edit dialog and
     * the file-center button is visible.
     */
    private boolean fromChat;

    /**
     * Converts the chat message to MessageInfo and builds the fragment with the given flag.
     */
    public static ImageMessageDetailFragment newInstance(@NonNull EMMessage emMessage, boolean fromChat) {
        MessageInfo messageInfo = new MessageConverterRegistry().convert(emMessage);
        return newInstance(messageInfo, fromChat);
    }

    /**
     * The flag is stored under extra_from_chat, so it controls the same chat-only controls as
     * fromChat; the detail list passes true and the single-image activity passes false.
     */
    public static ImageMessageDetailFragment newInstance(@NonNull MessageInfo messageInfo, boolean shouldOpenChatFile) {
        ImageMessageDetailFragment fragment = new ImageMessageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_message", messageInfo);
        bundle.putBoolean("extra_from_chat", shouldOpenChatFile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_show_big_image;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Relies on the arguments set by newInstance.
        messageInfo = getArguments().getParcelable("extra_message");
        fromChat = getArguments().getBoolean("extra_from_chat");
        // Each fragment creates and attaches its own presenter here; onDestroy detaches it.
        presenter = new ImageDetailPresenter(activity);
        presenter.attachView(this);
    }

    @Override
    protected void initViews(View mainView) {
        fileCenterButton = mainView.findViewById(R.id.file_center);
        fileCenterButton.setOnClickListener(this);


        downloadButton = mainView.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);

        photoView = mainView.findViewById(R.id.image);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // Exits through the host's finishActivity when the host is one of the two detail
                // screens, so the fade plays; any other host is simply finished.
                if (activity != null) {
                    if (activity instanceof ImageMessageDetailActivity) {
                        ((ImageMessageDetailActivity) activity).finishActivity();
                    } else if (activity instanceof ImageMessageDetailListActivity) {
                        ((ImageMessageDetailListActivity) activity).finishActivity();
                    } else {
                        activity.finish();
                    }
                }
            }
        });
        photoView.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first contact of a gesture shows the buttons, and returning false does
                // not consume the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showButtons();
                }
                return false;
            }
        });
        // Allows zooming in up to six times.
        photoView.setMaximumScale(6.0f);

        tipView = mainView.findViewById(R.id.check_large);
        // The tip text is the fixed label followed by the file size formatted from the message.
        String text = "查看原图" + ImageMessageModel.getInstance().getFormattedFileSize(messageInfo);
        tipView.setPreShowContent(text);
        tipView.setOnClickListener(this);

        if (fromChat) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showEditDialog();
                    return true;
                }
            });
            fileCenterButton.setVisibility(View.VISIBLE);
        } else {
            fileCenterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetButtonState() {
        if(downloadButton != null) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setAlpha(1);
        }
        scheduleHideButtons();
    }

    /**
     * Removing a pending show first means a burst of quick touches queues at most one show run.
     */
    private void showButtons() {
        if(photoView != null) {
            photoView.removeCallbacks(showButtonsRunnable);
            photoView.post(showButtonsRunnable);
        }
    }

    /**
     * Restarts the countdown: any pending hide is dropped and a new one is posted 4000 ms out, so
     * the button fades only after four seconds with no new schedule.
     */
    private void scheduleHideButtons() {
        if(photoView != null) {
            photoView.removeCallbacks(hideButtonsRunnable);
            photoView.postDelayed(hideButtonsRunnable, 4000);
        }
    }

    @Override
    protected void loadData() {
        presenter.loadImage(messageInfo);
    }

    @Override
    public void onClick(View v) {
        // The tip downloads the full image, the download button hands the image to
        // presenter.openImage, and the file-center button opens the conversation's file list.
        if (v == tipView) {
            presenter.downloadImage(messageInfo);
        } else if (v == downloadButton) {
            presenter.openImage(activity, messageInfo);
        } else if (v == fileCenterButton) {
            openChatFile();
        }
    }

    private void openChatFile() {
        // The conversation is looked up by peer id only to tell ChatFileActivity whether it is a
        // group chat.
        String peerId = MessageUtils.getPeerId(messageInfo);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(peerId);
        ChatFileActivity.start(activity, peerId, conversation.isGroup());
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    private void showEditDialog() {
        // The dialog and its listeners are built on the first long press and reused afterwards.
        // Each button hides the dialog first; forward then calls presenter.displayImage and save
        // calls presenter.viewImage.
        if (editDialog == null) {
            editDialog = new BottomSlideDialog(activity, R.layout.dialog_large_image_edit, true);
            editDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialog.hide();
                }
            });
            editDialog.findContentView(R.id.btn_forward).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialog.hide();
                    presenter.displayImage(messageInfo);
                }
            });
            editDialog.findContentView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialog.hide();
                    presenter.viewImage(activity, messageInfo);
                }
            });
        }
        editDialog.show();
    }

    @Override
    public void setTipVisible(boolean shouldVisible) {
        if (tipView != null) {
            tipView.setVisibility(shouldVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSaveSuccess() {
        // Uses the application context, so the toast does not need the fragment's activity.
        String message = ResourceHelper.getString2(R.string.save_group_picture_success);
        Toast toast = Toast.makeText(SOSApplication.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showDownloadProgress(int process) {
        if (tipView != null) {
            tipView.setDownloadProgress(process);
        }
        // At 100 the download is done, so the hide countdown restarts; when it fires, the hide run
        // does nothing if the tip is still visible.
        if (process == 100) {
            scheduleHideButtons();
        }
    }

    @Override
    public void showSaveFailure() {
        String message = ResourceHelper.getString2(R.string.save_group_picture_fail);
        Toast toast = Toast.makeText(SOSApplication.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void loadLocalImage(File file) {
        if (photoView != null) {
            // Target.SIZE_ORIGINAL keeps the bitmap at its full pixel size rather than the view's
            // size. The transform's id is the same for every local file.
            GlideStableIdTransform stableIdTransform = new GlideStableIdTransform(SOSApplication.getAppContext(), "com.talnodex.im.view.activity.large_image_path");
            ImageLoader.with(SOSApplication.getAppContext())
                    .load(file)
                    .override(Target.SIZE_ORIGINAL)
                    .transform(stableIdTransform)
                    .into(photoView);
        }
    }

    @Override
    public void loadUrlImage(String url) {
        if (photoView != null) {
            // Same as loadLocalImage but for a URL, with its own fixed transform id.
            GlideStableIdTransform stableIdTransform = new GlideStableIdTransform(SOSApplication.getAppContext(), "com.talnodex.im.view.activity.large_image_url");
            ImageLoader.with(SOSApplication.getAppContext())
                    .load(url)
                    .override(Target.SIZE_ORIGINAL)
                    .transform(stableIdTransform)
                    .into(photoView);
        }
    }

    @Override
    public void forwardMessage(MessageInfo messageInfo) {
        // Hands only the message id to ShareActivity, together with the forward start mode.
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("message_id", messageInfo.getMsgId());
        intent.putExtra("start_mode", "start_mode_forward");
        startActivity(intent);
    }

    @Override
    public void showDownloadingToast() {
        ToastUtil.showToast(activity, ResourceHelper.getString2(R.string.tupianxiazaizhong_qingshaohoucao));
    }

    @Override
    public void onComplete() {
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData; the null check covers a fragment destroyed before
        // initData ran.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Passes bitmaps through unchanged. Its only effect is the id it reports: one fixed string for
     * file loads and another for URL loads, not one per image.
     */
    static class GlideStableIdTransform extends BaseImageTransformation {

        private String stableId;

        public GlideStableIdTransform(Context context, String stableId) {
            super(context);
            this.stableId = stableId;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return toTransform;
        }

        @Override
        public String getId() {
            return stableId;
        }
    }

    /**
     * Fades the download button out over 500 ms and then sets it GONE. It acts only if the button
     * is not already GONE, the tip is not visible and no fade is running. Otherwise it does
     * nothing, and nothing reschedules it until scheduleHideButtons is called again.
     */
    private Runnable hideButtonsRunnable = new Runnable() {
        @Override
        public void run() {
            if (downloadButton != null && downloadButton.getVisibility() != View.GONE &&
                    !(tipView != null && tipView.getVisibility() == View.VISIBLE)) {
                if (!animatingShow && !animatingHide) {
                    animatingHide = true;
                    ObjectAnimator anim = ObjectAnimator.ofFloat(downloadButton, "alpha", 1, 0);
                    anim.setDuration(500);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (downloadButton != null) {
                                downloadButton.setVisibility(View.GONE);
                            }
                            animatingHide = false;
                        }
                    });
                    anim.start();
                }
            }
        }
    };

    /**
     * Fades the download button in over 500 ms when it is not VISIBLE, then schedules the hide.
     * The button stays VISIBLE during a fade-out, so a touch in that half second finds it VISIBLE
     * and does nothing.
     */
    private Runnable showButtonsRunnable = new Runnable() {
        @Override
        public void run() {
            if (downloadButton != null && downloadButton.getVisibility() != View.VISIBLE) {
                if (!animatingShow) {
                    animatingShow = true;
                    ObjectAnimator anim = ObjectAnimator.ofFloat(downloadButton, "alpha", 0, 1);
                    // Alpha is zeroed before the view is made visible, so it does not flash at
                    // full opacity before the animator's first frame.
                    downloadButton.setAlpha(0);
                    downloadButton.setVisibility(View.VISIBLE);
                    anim.setDuration(500);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animatingShow = false;
                            if (downloadButton != null) {
                                downloadButton.setVisibility(View.VISIBLE);
                                // Chains into the countdown, so one touch gives a cycle of a 0.5 s
                                // fade-in, 4 s shown and a 0.5 s fade-out.
                                scheduleHideButtons();
                            }
                        }
                    });
                    anim.start();
                }
            }
        }
    };


}
