/*
 * Drives the download-or-open flow for one file on behalf of a FileDownloadView held by the
 * WeakViewPresenter base. prepareFileInBackground checks on a pooled thread whether the file
 * exists and reports openable. downloadFile starts an AttachmentOpener transfer and relays its
 * callbacks through notify helpers that post view updates to the main thread. The downloading flag
 * blocks a second download and tells handleBack whether to ask for cancellation. Once cancel sets
 * the cancelled flag, every later transfer callback is ignored. All three file operations locate
 * the file through AttachmentCache.resolvePath(md5, name).
 */
package com.talnodex.plugin.common.download;

import android.app.Activity;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.plugin.common.FileDownloadView;
import com.talnodex.plugin.common.attachment.AttachmentCache;
import com.talnodex.plugin.common.attachment.AttachmentOpener;

/**
 * 文档下载管理器
 */
public class FileDownloadManager extends WeakViewPresenter {

    private AttachmentOpener downloader;
    /**
     * Set true when a transfer starts. It is cleared only by success or failure arriving before
     * cancel, so after cancel it stays true.
     */
    private boolean downloading;
    /**
     * Volatile, so the flag set by cancel is visible to listener callbacks running on another
     * thread.
     */
    private volatile boolean cancelled = false;

    public FileDownloadManager() {
        downloader = new AttachmentOpener();
    }

    /**
     * 下载文件
     */
    public void downloadFile(String url, String md5, String name) {
        // A second call while a transfer is active does nothing; for example, a double tap starts
        // one download.
        if (!downloading) {
            downloading = true;
            downloader.downloadAttachment(url, AttachmentCache.getInstance().resolvePath(md5, name), new FileDownloadListener() {
                @Override
                public void onStart() {
                    if (!cancelled) {
                        notifyProgress(0);
                    }
                }

                @Override
                public void onSuccess(String url) {
                    if (!cancelled) {
                        downloading = false;
                        // Pushes 100 before the success notice, so the label briefly shows "100%"
                        // before switching to the open text.
                        notifyProgress(100);
                        notifySuccess(url);
                    }
                }

                @Override
                public void onFailure(String strMsg) {
                    if (!cancelled) {
                        // Clearing the flag lets a later tap start a new attempt, and
                        // notifyFailure also resets the view to download mode.
                        downloading = false;
                        notifyFailure();
                    }
                }

                @Override
                public void onProgress(int value) {
                    if (!cancelled) {
                        notifyProgress(value);
                    }
                }
            });
        }
    }

    /**
     * 打开文件
     */
    public void openFile(Activity activity, String md5, String name) {
        downloader.openFileByPath(activity, AttachmentCache.getInstance().resolvePath(md5, name));
    }

    /**
     * Each notify helper captures the view only if it is present and is a FileDownloadView.
     * Otherwise the update is dropped rather than queued.
     */
    private void notifySuccess(final String filePath){
        if (getView() != null && getView() instanceof FileDownloadView) {
            final FileDownloadView v = (FileDownloadView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    v.onFinished(filePath);
                    // setOpenable follows onFinished so that the view's flag flips and the next
                    // tap opens the file instead of downloading it.
                    v.setOpenable(true);
                }
            });
        }
    }

    private void notifyFailure(){
        if (getView() != null && getView() instanceof FileDownloadView) {
            final FileDownloadView v = (FileDownloadView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    v.onFailed();
                    v.setOpenable(false);
                }
            });
        }

    }

    private void notifyProgress(final int progress){
        if (getView() != null && getView() instanceof FileDownloadView) {
            final FileDownloadView v = (FileDownloadView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    v.onProgress(progress);
                }
            });
        }
    }

    private void notifyOpenable(final boolean openable){
        if (getView() != null && getView() instanceof FileDownloadView) {
            final FileDownloadView v = (FileDownloadView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    v.setOpenable(openable);
                }
            });
        }
    }

    /**
     * 判断文件是否已经下载到本地, 如果已经下载到本地进入“打开模式”，否则进入“下载模式”
     *
     * @param md5      外部文件id
     * @param fileName 外部文件name
     */
    public void prepareFileInBackground(final String md5, final String fileName) {
        // The file-existence check runs off the main thread. Its result returns through
        // notifyOpenable, which posts to the main thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String filePath = AttachmentCache.getInstance().resolvePath(md5, fileName);
                boolean openable = AttachmentCache.getInstance().fileExists(filePath);
                notifyOpenable(openable);
            }
        });
    }

    /**
     * 处理回退事件
     */
    public void handleBack() {
        if (getView() != null && getView() instanceof FileDownloadView) {
            final FileDownloadView v = (FileDownloadView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read inside the posted runnable, so the decision uses its value
                    // at run time, not at the moment of the back press.
                    if (downloading) {
                        v.onCancelRequested();
                    } else {
                        v.finishWithResult();
                    }
                }
            });
        }
    }

    /**
     * Only the flag changes here: downloading stays true, and no call is made to the downloader.
     */
    public void cancel() {
        cancelled = true;
    }
}
