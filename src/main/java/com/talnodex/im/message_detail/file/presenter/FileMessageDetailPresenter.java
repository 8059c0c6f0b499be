/*
 * Drives a file-message detail screen. It checks on a cached-pool thread whether the file is
 * already local, starts one download through FileMessageHandler, and relays the listener's start,
 * progress, success and failure to a FileMessageDetailView. Each notify method reads the view from
 * WeakViewPresenter, skips the update when the view is absent or not a FileMessageDetailView, and
 * posts the call through postToMainThread. The downloading flag stops a second download while one
 * is running. Once cancel sets the cancelled flag, every later listener callback is ignored, so a
 * withdrawn message no longer changes the screen.
 */
package com.talnodex.im.message_detail.file.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.im.message.model.FileMessageHandler;
import com.talnodex.im.message.model.helper.FileMessageModel;
import com.talnodex.im.message_detail.file.view.FileMessageDetailView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.lib.common.presenter.WeakViewPresenter;

public class FileMessageDetailPresenter extends WeakViewPresenter {

    /**
     * Set when a download starts and cleared only in the non-cancelled failure path, so after a
     * success or a cancellation downloadFile returns without starting another download.
     */
    private boolean downloading;

    /**
     * 是否已取消（如消息被撤回），取消后不再回调界面
     */
    private volatile boolean cancelled = false;
    /**
     * Performs the download and opens local files. File state such as paths and readiness comes
     * from the FileMessageModel singleton instead.
     */
    private FileMessageHandler messageModel = new FileMessageHandler();

    public FileMessageDetailPresenter() {

    }

    /**
     * Runs the readiness check off the calling thread and reports the result through
     * setDownloaded, which decides whether the screen's button downloads or opens.
     */
    public void resolveFilePath(final MessageInfo info) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean downloaded = FileMessageModel.getInstance().isDownloadReady(info);
                notifyDownloaded(downloaded);
            }
        });
    }

    public void openFile(Activity context, MessageInfo info) {
        // The local path is taken from the model without an existence check here; the activity
        // calls this only after it has received setDownloaded(true).
        String filePath = FileMessageModel.getInstance().getLocalPath2(info);
        messageModel.openFileByPath(context, filePath);
    }

    /**
     * Only sets the flag, and nothing clears it again, so the presenter stays silent for the rest
     * of its life.
     */
    public void cancel(MessageInfo messageInfo) {
        cancelled = true;
    }

    public void downloadFile(Context context, final MessageInfo messageInfo) {
        // An empty or null remote URL fails at once with the same error the listener would report,
        // and leaves downloading untouched.
        if (TextUtils.isEmpty(messageInfo.getRemoteUrl())) { // 远程地址为空 终止下载文件
            notifyDownloadFailed();
        } else {
            if (!downloading) {
                downloading = true;
                // Each callback checks cancelled first, and each notify call posts its own view
                // update through postToMainThread.
                messageModel.downloadFile(context, messageInfo, new FileDownloadListener() {
                    @Override
                    public void onStart() {
                        if (cancelled) {
                            // 中止 回调
                        } else {
                            notifyProgress(0);
                        }
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        if (cancelled) {
                            // 中止
                        } else {
                            // Progress is pushed to 100 before the file is announced, then
                            // notifyFileReady replaces the percentage label with the open state.
                            notifyProgress(100);
                            notifyFileReady(filePath);
                        }
                    }

                    @Override
                    public void onFailure(String filePath) {
                        if (cancelled) {
                            // 中止 回调
                        } else {
                            // Clearing the flag here lets the user tap again to retry after a
                            // failure.
                            downloading = false;
                            notifyDownloadFailed();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (cancelled) {
                            // 中止 回调
                        } else {
                            notifyProgress(progress);
                        }
                    }
                });
            }
        }
    }

    private void notifyFileReady(final String filePath) {
        // The view is held in a local before posting, so the runnable uses that reference and does
        // not read the weak view again.
        if (getView() != null && getView() instanceof FileMessageDetailView) {
            final FileMessageDetailView view = (FileMessageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showOpenable(filePath);
                    view.setDownloaded(true);
                }
            });
        }
    }

    private void notifyDownloadFailed() {
        if (getView() != null && getView() instanceof FileMessageDetailView) {
            final FileMessageDetailView view = (FileMessageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showDownloadError();
                    view.setDownloaded(false);
                }
            });
        }
    }

    private void notifyProgress(final int progress) {
        if (getView() != null && getView() instanceof FileMessageDetailView) {
            final FileMessageDetailView view = (FileMessageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showProgress(progress);
                }
            });
        }
    }

    private void notifyDownloaded(final boolean downloaded) {
        if (getView() != null && getView() instanceof FileMessageDetailView) {
            final FileMessageDetailView view = (FileMessageDetailView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setDownloaded(downloaded);
                }
            });
        }
    }
}
