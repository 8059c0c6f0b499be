/*
 * Backs an image-message detail screen. It shows the image from a local file or a remote URL,
 * downloads the original with progress, and saves it to the album. The downloading flag is shared
 * by downloadImage and download, and openImage chains a download into the save step through the
 * DownloadCallback interface. Every readiness check asks the ImageMessageModel singleton. Each
 * view update goes through a private helper that reads the weak view, checks its type, and posts
 * the call through postToMainThread; the loading helpers need an OperationCallback view, and the
 * rest need an ImageDetailView.
 */
package com.talnodex.im.message_detail.image.presenter;

import android.app.Activity;
import android.content.Context;

import com.talnodex.im.message.callback.DisplayCallback;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.im.message.callback.MessageOpenCallback;
import com.talnodex.im.message.model.ImageMessageHelper;
import com.talnodex.im.message.model.display.ImageMessageDisplay;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.message_detail.image.view.ImageDetailView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.OperationCallback;
import com.talnodex.lib.common.presenter.WeakViewPresenter;

import java.io.File;

public class ImageDetailPresenter extends WeakViewPresenter {

    /**
     * Held for the presenter's lifetime and passed to each download.
     */
    private Context context;
    private ImageMessageHelper imageDownloader;
    private ImageMessageDisplay displayer;
    private ImageMessageModel originalChecker;

    /**
     * Guards against parallel downloads. It is reset only on failure, so once a download has
     * succeeded, later download calls, including those from openImage, return without any
     * callback.
     */
    private boolean downloading;

    public ImageDetailPresenter(Context context) {
        this.context = context;
        displayer = new ImageMessageDisplay();
        imageDownloader = new ImageMessageHelper();
        originalChecker = ImageMessageModel.getInstance();

        downloading = false;
    }

    /**
     * Narrows attachView to ImageDetailView at compile time; the helpers still check the view's
     * type at run time.
     */
    public void attachView(ImageDetailView view) {
        super.attachView(view);
    }


    public void loadImage(MessageInfo messageInfo) {
        // When the original is ready, type 2 is loaded and the tip is hidden. Otherwise, e.g.
        // ready=false, the view gets setTipVisible(true) and type 1 is loaded.
        boolean ready = originalChecker.isOriginalReady(messageInfo);
        setOriginalState(!ready);

        int type = ready ? 2 : 1;

        // The display callback delivers either a file or a URL, and each one is routed to the
        // matching view loader.
        displayer.loadInfoImage(messageInfo, type, new DisplayCallback() {
            @Override
            public void onFileReady(File file) {
                showImageFile(file);
            }

            @Override
            public void onUrlReady(String remoteUrl) {
                showImagePath(remoteUrl);
            }
        });
    }

    public void downloadImage(MessageInfo info) {
        // No callback is passed, so a failed download only clears the flag and the view is not
        // told.
        download(info, null);
    }

    public void download(final MessageInfo info, final DownloadCallback callback) {
        if (!downloading) {
            downloading = true;
            imageDownloader.downloadImage(context, info, new FileDownloadListener() {
                @Override
                public void onStart() {
                    showProgress(0);
                }

                @Override
                public void onSuccess(String filePath) {
                    // The downloaded file replaces whatever loadImage showed, and only then is
                    // progress pushed to 100.
                    showImageFile(new File(filePath));
                    showProgress(100);
                    if (null != callback) {
                        callback.onDownloadSuccess(filePath);
                    }
                }

                @Override
                public void onFailure(String filePath) {
                    downloading = false;
                    if (null != callback) {
                        callback.onDownloadFailure(filePath);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    showProgress(progress);
                }
            });
        }
    }

    public void openImage(final Activity activity, final MessageInfo info) {
        // A ready original is saved directly. Otherwise it is downloaded first and saved in the
        // success callback, and a failure shows the save-failure message.
        if (originalChecker.isOriginalReady(info)) {
            loadOriginalImage(activity, info);
        } else {
            download(info, new DownloadCallback() {
                @Override
                public void onDownloadSuccess(String filePath) {
                    loadOriginalImage(activity, info);
                }

                @Override
                public void onDownloadFailure(String filePath) {
                    showDownloadFailed();
                }
            });
        }
    }

    public void viewImage(final Activity context, final MessageInfo info) {
        // Unlike openImage, a missing original is not downloaded here; the view only gets its
        // downloading toast.
        if (originalChecker.isOriginalReady(info)) {
            loadOriginalImage(context, info);
        } else {
            showCannotOpen();
        }
    }

    public void displayImage(final MessageInfo info) {
        // Only a ready original is handed to the view's forwardMessage; otherwise the same toast
        // as viewImage appears.
        if (originalChecker.isOriginalReady(info)) {
            showImageInfo(info);
        } else {
            showCannotOpen();
        }
    }

    private void loadOriginalImage(final Activity context, MessageInfo info) {
        // The loading indicator is shown before the save and hidden on both outcomes, so each path
        // pairs showLoading with hideLoading.
        showLoading();
        imageDownloader.saveImageToAlbum(context, info, new MessageOpenCallback() {
            @Override
            public void onOpenSuccess() {
                hideLoading();
                showOriginalImage();
            }

            @Override
            public void onOpenFailure() {
                hideLoading();
                showDownloadFailed();
            }
        });
    }

    private void showLoading() {
        // Loading is signalled through OperationCallback.onComplete, and hideLoading uses
        // onCancel. A view that does not implement OperationCallback gets neither.
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback callback = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        }
    }

    private void hideLoading() {
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback callback = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    }

    private void showImageFile(final File file) {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.loadLocalImage(file);
                }
            });
        }
    }

    private void showImagePath(final String path) {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.loadUrlImage(path);
                }
            });
        }
    }

    private void showProgress(final int progress) {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showDownloadProgress(progress);
                }
            });
        }
    }

    /**
     * The value passed in is the inverse of readiness, so true means the original is not yet
     * local.
     */
    private void setOriginalState(final boolean state) {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setTipVisible(state);
                }
            });
        }
    }

    private void showOriginalImage() {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showSaveSuccess();
                }
            });
        }
    }

    private void showDownloadFailed() {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showSaveFailure();
                }
            });
        }
    }
    private void showImageInfo(final MessageInfo info) {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.forwardMessage(info);
                }
            });
        }
    }

    private void showCannotOpen() {
        if (getView() != null && getView() instanceof ImageDetailView) {
            final ImageDetailView view = (ImageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showDownloadingToast();
                }
            });
        }
    }

    /**
     * Lets openImage continue once a download ends. Both methods receive the path the download
     * listener reported.
     */
    public interface DownloadCallback {
        void onDownloadSuccess(String filePath);

        void onDownloadFailure(String filePath);
    }

}
