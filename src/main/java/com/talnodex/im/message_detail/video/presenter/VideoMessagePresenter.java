/*
 * Drives the video message detail screen. A background task either hands back a file that is
 * already available, or shows loading, requests a preview and starts a download at the same time.
 * Results from the loader and the download listener go through private helpers. Each helper posts
 * onto the main thread and calls the attached view only if it implements VideoMessageView2 or
 * OperationCallback. Every helper re-checks getView() for null before casting, and downloading is
 * the only field that changes after construction.
 */
package com.talnodex.im.message_detail.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.im.message.callback.MediaLoadCallback;
import com.talnodex.im.message.model.VideoMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.OperationCallback;
import com.talnodex.im.message_detail.video.view.VideoMessageView2;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.io.File;

public class VideoMessagePresenter extends WeakViewPresenter {

    /**
     * Passed on to loader.playVideo when a download starts.
     */
    private Context context;
    /**
     * Instance model used for the preview load and the download. It is distinct from the singleton
     * helper VideoMessageModel that loadVideo uses for the readiness check and the local path.
     */
    private VideoMessageModel loader;
    private boolean downloading;

    public VideoMessagePresenter(Context context) {
        this.context = context;
        this.loader = new VideoMessageModel();
        this.downloading = false;
    }

    public void loadVideo(final MessageInfo info) {
        // The readiness check and the loader calls run off the main thread, and every view update
        // is posted back by the helpers below.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When the file is already available, the view gets onSaved with its local path,
                // and no preview or download starts.
                if (com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().isVideoReady(info)) {
                    String localPath = com.talnodex.im.message.model.helper.VideoMessageModel.getInstance().getLocalPath2(info);
                    notifySaved(localPath);
                } else {
                    // Otherwise the loading layout is shown and a preview is requested, either a
                    // local file or a remote URL, whichever the loader reports. The download is
                    // then started without any user action.
                    showLoading();
                    loader.loadVideoFileFromInfo(info, new MediaLoadCallback() {
                        @Override
                        public void onFileLoaded(File file) {
                            showPreview(file);
                        }

                        @Override
                        public void onUrlLoaded(String url) {
                            showPreviewUrl(url);
                        }
                    });
                    // 尝试自动下载
                    downloadVideo(info);
                }
            }
        });
    }

    /**
     * An empty remote URL goes straight to the error path with an empty message, which the view
     * turns into the generic failure text. The downloading flag stops repeated calls from starting
     * a second download. It is cleared only in onFailure, so a failed download can be started again.
     */
    public void downloadVideo(final MessageInfo msg) {
        if (TextUtils.isEmpty(msg.getRemoteUrl())) {
            notifyError("");
        } else if (!downloading) {
            downloading = true;
            loader.playVideo(context, msg, new FileDownloadListener() {
                @Override
                public void onStart() {
                    // The view's progress is reset to 0 when the download begins.
                    updateProgress(0);
                }

                @Override
                public void onSuccess(String savePath) {
                    // On success the loading layout is hidden, progress is forced to 100, the view
                    // receives the path and the file is passed to the media scanner. After that
                    // the toast is posted.
                    hideLoading();
                    updateProgress(100);
                    notifySaved(savePath);
                    CommonUtils.scanMediaFile(savePath);

                    // 弹出吐丝
                    postToMainThread(() -> ToastUtils.showLongToast(
                            SOSApplication.getAppContext(),
                            ResourceHelper.getString2(R.string.shipinbaocunmulu_tip)
                    ));
                }

                @Override
                public void onFailure(String error) {
                    downloading = false;
                    notifyError(error);
                }

                @Override
                public void onProgress(int progress) {
                    updateProgress(progress);
                }
            });
        }
    }

    /**
     * Reaches the view through onComplete. In VideoMessageDetailActivity that call makes
     * loadingLayout visible. Unlike the helpers that check isActive, this one only needs an
     * attached view.
     */
    private void showLoading() {
        if (getView() != null &&
                getView() instanceof OperationCallback) {
            final OperationCallback callback =
                    (OperationCallback)getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        }
    }

    /**
     * Reaches the view through onCancel, which VideoMessageDetailActivity uses to hide
     * loadingLayout.
     */
    private void hideLoading() {
        if (getView() != null &&
                getView() instanceof OperationCallback) {
            final OperationCallback callback =
                    (OperationCallback)getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * Does not consult isActive, so the saved path goes to any attached VideoMessageView2.
     */
    private void notifySaved(final String savePath) {
        if (getView() != null &&
                getView() instanceof VideoMessageView2) {
            final VideoMessageView2 view =
                    (VideoMessageView2)getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.onSaved(savePath);
                }
            });
        }
    }

    /**
     * The posted task calls hideLoading, which posts a second task. So showError runs before the
     * loading layout is actually hidden.
     */
    private void notifyError(final String error) {
        if (isActive() &&
                getView() != null &&
                getView() instanceof VideoMessageView2) {
            final VideoMessageView2 view =
                    (VideoMessageView2)getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // 隐藏下载动画
                    hideLoading();
                    // 显示失败提示
                    view.showError(error);
                }
            });
        }
    }

    /**
     * Loads a preview from a local file into the view, once the presenter is active and the view
     * is attached.
     */
    private void showPreview(final File file) {
        if (isActive() &&
                getView() != null &&
                getView() instanceof VideoMessageView2) {
            final VideoMessageView2 view =
                    (VideoMessageView2)getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showPreview(file);
                }
            });
        }
    }

    private void showPreviewUrl(final String url) {
        if (isActive() &&
                getView() != null &&
                getView() instanceof VideoMessageView2) {
            final VideoMessageView2 view =
                    (VideoMessageView2)getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showPreviewUrl(url);
                }
            });
        }
    }

    /**
     * count is the value from the download listener: 0 on start, each onProgress value, then 100
     * on success.
     */
    private void updateProgress(final int count) {
        if (isActive() &&
                getView() != null &&
                getView() instanceof VideoMessageView2) {
            final VideoMessageView2 view =
                    (VideoMessageView2)getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setDownloadProgress(count);
                }
            });
        }
    }
}
