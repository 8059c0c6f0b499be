/*
 * Presenter that checks whether an attachment is already in the local cache, downloads it there
 * through FileOpener and opens it. The lookup, the download and the open all build the same cache
 * path from the file's md5 and name. Results go to the attached view only if it is a
 * FileDownloadView, and they are always posted to the main thread. Two flags tie the flow
 * together: downloading blocks a second download and tells refreshActionState to ask before
 * leaving, and cancelled silences every later listener callback.
 */
package com.talnodex.plugin.view.download;

import android.app.Activity;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.plugin.bridge.DownloadEntity;
import com.talnodex.plugin.view.FileDownloadView;
import com.talnodex.plugin.view.file.AttachmentCache;
import com.talnodex.plugin.view.file.FileOpener;

public class FileDownloadPresenter extends WeakViewPresenter {

    private FileOpener fileOpener;
    /**
     * Set by cancel and never cleared, so every download callback of this instance is ignored from
     * then on.
     */
    private volatile boolean cancelled = false;
    /**
     * Volatile, so a write in one thread is seen by a read in another, such as the main-thread
     * check in refreshActionState. download sets it, and success or failure clears it.
     */
    private volatile boolean downloading;

    public FileDownloadPresenter(){
        fileOpener = new FileOpener();
    }

    public void checkLocalFile(final DownloadEntity entity) {

        // File existence is checked off the main thread; notifyDownloadState posts the result
        // back.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String localPath = AttachmentCache.getInstance().getFilePath(entity.getFileInfo().getMd5(),
                        entity.getFileInfo().getFileName());

                boolean isExist = AttachmentCache.getInstance().fileExists(localPath);

                notifyDownloadState(isExist);
            }
        });
    }

    /**
     * 打开文件
     */
    public void openFile(Activity activity,DownloadEntity entity) {

        fileOpener.openFile(activity, AttachmentCache.getInstance().getFilePath(
                entity.getFileInfo().getMd5(), entity.getFileInfo().getFileName()));
    }


    public void download(final DownloadEntity entity) {
        // A second call while a download is running is ignored. After cancel the flag stays true,
        // because the silenced callbacks no longer clear it.
        if(downloading){
            return;
        }

        downloading = true;

        String saveTo = AttachmentCache.getInstance().getFilePath(entity.getFileInfo().getMd5(),
                entity.getFileInfo().getFileName());

        FileDownloadListener downloadListener = new FileDownloadListener() {
            @Override
            public void onStart() {
                if(cancelled){
                    return;
                }
                notifyProgress(0);
            }

            @Override
            public void onSuccess(String filePath) {
                if(cancelled){
                    return;
                }
                // Cleared before notifying, so a back press after success finishes directly
                // instead of asking to cancel.
                downloading = false;
                notifyProgress(100);
                notifyLocalPath(filePath);
            }

            @Override
            public void onFailure(String errorMsg) {
                if(cancelled){
                    return;
                }
                downloading = false;
                notifyDownloadFailed();
            }

            @Override
            public void onProgress(int progress) {
                if(cancelled){
                    return;
                }
                notifyProgress(progress);
            }
        };

        fileOpener.downloadFile(entity.getFileInfo().getFileUrl(),
                saveTo, downloadListener);
    }

    private void notifyLocalPath(final String path) {
        // The view is checked and captured before posting; if none is attached, the update is
        // dropped.
        if (getView() == null || !(getView() instanceof FileDownloadView)) {
            return;
        }

        final FileDownloadView fileView = (FileDownloadView) getView();

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fileView.showOpenButton(path);
                fileView.setDownloaded(true);
            }
        });
    }

    private void notifyDownloadFailed() {
        if (getView() == null || !(getView() instanceof FileDownloadView)) {
            return;
        }

        final FileDownloadView fileView = (FileDownloadView) getView();

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fileView.showDownloadFailed();
                fileView.setDownloaded(false);
            }
        });
    }


    private void notifyProgress(final int progress) {
        if (getView() == null || !(getView() instanceof FileDownloadView)) {
            return;
        }

        final FileDownloadView fileView = (FileDownloadView) getView();

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fileView.showProgress(progress);
            }
        });
    }

    private void notifyDownloadState(final boolean hasDownloaded){
        if (getView() == null || !(getView() instanceof FileDownloadView)) {
            return;
        }
        final FileDownloadView fileView = (FileDownloadView) getView();

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fileView.setDownloaded(hasDownloaded);
            }
        });
    }

    public void refreshActionState(){
        // With no matching view attached, a back press does nothing.
        if (getView() == null || !(getView() instanceof FileDownloadView)) {
            return;
        }
        final FileDownloadView fileView = (FileDownloadView) getView();

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // downloading is read when the runnable runs on the main thread, not at the moment
                // of the back press.
                if(downloading){
                    fileView.confirmCancelDownload();
                } else{
                    fileView.finishWithResult();
                }
            }
        });
    }

    public void cancel(){
        cancelled = true;
    }

}
