/*
 * Base class that gathers files, zips them into chunks and posts the chunks one at a time. Callers
 * add files with addFile or addFilesByDate and then call upload. upload clears the staging
 * directory, zips the pending files through ZipUtils.zipLogs with the subclass's name provider,
 * and hands the chunks to an UploadTask. The task posts a chunk, waits for the HTTP success
 * callback, deletes that zip and moves to the next, reporting progress, success, failure or
 * cancellation to the UploadCallback. Subclasses decide the URL and the form fields for each
 * request.
 */
package com.talnodex.log.upload;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

abstract class LogUploader {
    private LogUploader.UploadTask uploadTask;
    /**
     * Checked before zipping, before the first post, after each chunk and in progress callbacks;
     * when true the task stops and reports onCancel.
     */
    private boolean cancelled = false;
    /**
     * Duplicates are not filtered, so a file added twice is handed to zipLogs twice.
     */
    private List<File> pendingFiles = new ArrayList();
    private String logDir;
    private Context context;
    private final FileNameProvider nameProvider;

    public LogUploader(String logDir, Context context, FileNameProvider nameProvider) {
        this.logDir = logDir;
        // mkdir creates only the last directory level, so the parent of logDir must already exist.
        File dirFile = new File(logDir);
        if(!dirFile.exists()) {
            dirFile.mkdir();
        }

        this.context = context;
        this.nameProvider = nameProvider;
    }

    public void addFile(File file) {
        if(file != null && file.exists()) {
            // A directory contributes only its own regular files modified in the last 30 days, not
            // its subdirectories. A null or missing file adds nothing.
            if(file.isDirectory()) {
                this.pendingFiles.addAll(ZipUtils.listRecentFiles(file));
            } else if(file.isFile()) {
                this.pendingFiles.add(file);
            }

        }
    }

    public void addFilesByDate(File file, String dateFrom, String dateTo) {
        // Needs a directory and both dates; anything else adds nothing.
        if(file != null && file.isDirectory() && !TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
            this.pendingFiles.addAll(ZipUtils.listFilesInRange(file, dateFrom, dateTo));
        }
    }

    public void upload(UploadCallback uploadCallback) {
        // Nothing pending gives onEmpty without touching the staging directory.
        if(this.pendingFiles.size() == 0 && uploadCallback != null) {
            uploadCallback.onEmpty();
        } else {
            // Old zips left in the staging directory are removed before new ones are written
            // there, and the log is flushed and rolled over before zipping.
            ZipUtils.deleteFilesIn(this.logDir);
            Logs.flush();
            Logs.rollOver();
            if(this.cancelled) {
                uploadCallback.onCancel();
            } else {
                List<ZipChunk> zipChunkList = ZipUtils.zipLogs(this.pendingFiles, this.logDir, this.nameProvider);
                // zipLogs yields no chunks when none of the pending files still exists as a
                // regular file or the first write fails; that is also reported as empty.
                if(zipChunkList.size() > 0) {
                    this.startUpload(zipChunkList, uploadCallback);
                } else {
                    uploadCallback.onEmpty();
                }

            }
        }
    }

    protected abstract String getUploadUrl();

    protected abstract RequestParams buildParams(int index, int size, File file);

    private void startUpload(List<ZipChunk> zipChunkList, UploadCallback uploadCallback) {
        if(zipChunkList.size() != 0) {
            this.uploadTask = new LogUploader.UploadTask(uploadCallback, zipChunkList);
            this.uploadTask.start();
        }
    }

    /**
     * Drives the sequential upload and is the HTTP response handler for every request it sends, so
     * its callbacks advance the chunk index.
     */
    class UploadTask extends HttpResponseHandler {
        private int index;
        private List<ZipChunk> chunks;
        private UploadCallback callback;
        private RequestHandle requestHandle;
        private AsyncHttpClient httpClient;
        /**
         * totalSize is the sum of all zip sizes, measured once at construction. uploadedSize holds
         * the sizes of chunks already confirmed and turns per-request progress into overall
         * progress.
         */
        private long totalSize;
        private long uploadedSize;

        public UploadTask(UploadCallback callback, List<ZipChunk> chunks) {
            this.httpClient = SOSApplication.getInstance().getHttpClient();
            this.callback = callback;
            this.chunks = chunks;
            this.totalSize = this.computeTotalSize();
            this.uploadedSize = 0L;
        }

        private long computeTotalSize() {
            long result = 0L;

            for (ZipChunk chunk : this.chunks) {
                result += chunk.file.length();
            }

            return result;
        }

        public void start() {
            if(LogUploader.this.cancelled) {
                this.callback.onCancel();
            } else {
                this.index = 0;

                try {
                    this.uploadCurrent();
                } catch (Exception e) {
                    this.callback.onFailure();
                }

            }
        }

        /**
         * Posts the chunk at index asynchronously; the result arrives in onSuccess or onFailure.
         * Exceptions thrown while building the request go back to start or onSuccess, which report
         * onFailure.
         */
        public void uploadCurrent() throws Exception {
            ZipChunk chunk = this.chunks.get(this.index);
            Logs.info("LogUploader", ResourceHelper.getString2(R.string.kaishishangchuan) + chunk.file.getName());
            RequestParams params = LogUploader.this.buildParams(this.index, this.chunks.size(), chunk.file);
            String url = LogUploader.this.getUploadUrl();
            Logs.info("LogUploader", "url:" + url + ",param:" + params.toString());
            this.requestHandle = this.httpClient.post(LogUploader.this.context, url, params, this);
        }

        /**
         * Reached from onProgress once cancellation is seen: it aborts the current request and
         * removes every chunk zip.
         */
        public void cancel() {
            if(this.requestHandle != null) {
                this.requestHandle.cancel(true);
            }

            this.deleteChunks();
            this.callback.onCancel();
        }

        private void deleteChunks() {
            for (ZipChunk chunk : this.chunks) {
                if(chunk.file.exists()) {
                    chunk.file.delete();
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append(ResourceHelper.getString2(R.string.shangchuanshibai_));
            sb.append("statusCode:").append(statusCode).append(" ").append("response:").append(responseBody).append(" ").append("exception:" + e.getMessage());
            Logs.info("LogUploader", sb.toString());
            // A failed chunk ends the whole upload. All zips are deleted, including ones not yet
            // sent, and nothing is retried.
            this.deleteChunks();
            if(LogUploader.this.cancelled) {
                this.callback.onCancel();
            } else {
                this.callback.onFailure();
            }

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            StringBuilder sb = new StringBuilder();
            sb.append("statusCode:").append(statusCode).append(" ").append("response:").append(responseBody);
            Logs.info("LogUploader", sb.toString());
            ZipChunk uploadedChunk = this.chunks.get(this.index);
            Logs.info("LogUploader", ResourceHelper.getString2(R.string.shangchuan) + uploadedChunk.file.getName() + ResourceHelper.getString2(R.string.wancheng));
            long fileSize = uploadedChunk.file.length();
            uploadedChunk.deleteFile();
            Logs.info("LogUploader", ResourceHelper.getString2(R.string.shanchulinshishengchengdezip1));
            if(LogUploader.this.cancelled) {
                this.deleteChunks();
                this.callback.onCancel();
            } else if(this.index >= this.chunks.size() - 1) {
                this.callback.onSuccess();
            } else {
                ++this.index;
                // The finished chunk's size was read before deletion, so later progress starts
                // from it.
                this.uploadedSize += fileSize;

                try {
                    this.uploadCurrent();
                } catch (Exception e) {
                    this.callback.onFailure();
                }

            }
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            if(LogUploader.this.cancelled) {
                this.cancel();
            } else if(bytesWritten <= totalSize) {
                bytesWritten += this.uploadedSize;
                long allBytesWritten = bytesWritten >= this.totalSize?this.totalSize:bytesWritten;
                this.callback.onProgress(allBytesWritten, this.totalSize);
            }

        }
    }
}
