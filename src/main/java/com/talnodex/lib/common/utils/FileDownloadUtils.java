/*
 * Downloads a URL into a file, either on the caller's thread or on a shared cached thread pool.
 * Both public entry points open a FileOutputStream and hand it to download. download signs the URL
 * with OssUrlSigner, checks free external storage against the reported size, copies the body in 1
 * KB chunks and closes both streams. The async path reports progress, success and failure through
 * one DownloadCallback, which also serves as the progress listener.
 */
package com.talnodex.lib.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.oss.impl.OssUrlSigner;
import com.talnodex.mgm.jdy.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载的工具类。
 */

public class FileDownloadUtils {

    private static void downloadToStream(String downloadUrl, OutputStream outputStream) throws IOException {
        // Passes no progress listener, so nothing is reported.
        download(downloadUrl, outputStream, null);
    }

    /**
     * 下载到输出流
     *
     * @param downloadUrl    下载 URL
     * @param outputStream   文件输出流
     * @param progressChange 进度回调
     * @throws IOException 下载失败
     */
    private static void download(String downloadUrl, OutputStream outputStream, ProgressListener progressChange) throws IOException {
        Logs.debug("HttpUtils", "downloadUrl=" + downloadUrl);

        // An empty URL fails here, before signing or any network call.
        if (TextUtils.isEmpty(downloadUrl)) {
            throw new NullPointerException(downloadUrl);
        }

        String url = OssUrlSigner.signUrl(downloadUrl);

        BufferedInputStream in = null;
        try {
            URLConnection cc = new URL(url).openConnection();
            cc.setDoOutput(false);
            cc.connect();
            // This is -1 when the server sends no length. That value passes the free-space check
            // and turns off progress reports.
            int fileSize = cc.getContentLength();

            // Checks external storage free space even when the target stream writes somewhere
            // else.
            if (Environment.getExternalStorageDirectory().getFreeSpace() < fileSize) {
                throw new IOException(ResourceHelper.getString2(R.string.cunchukongjianbuzu));
            }

            in = new BufferedInputStream(cc.getInputStream());

            byte[] buf = new byte[1024];
            int read;
            int downloaded = 0;
            while ((read = in.read(buf)) >= 0) {
                outputStream.write(buf, 0, read);
                downloaded += read;

                // Progress needs a known size and is no longer reported once more bytes arrive
                // than announced, e.g. 2048 read against a size of 2000.
                if (progressChange != null && fileSize > 0 && downloaded <= fileSize) {
                    progressChange.onProgress(downloaded, fileSize);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            // Closes the output stream here even though the caller opened it, so callers must not
            // write to it afterwards.
            outputStream.close();
        }
    }

    /**
     * 下载文件到指定路径
     *
     * @param downloadUrl  下载的地址
     * @param downloadPath 保存下载文件的位置的全路径
     * @throws IOException 下载失败
     */
    public static void downloadToFile(String downloadUrl, String downloadPath) throws IOException {
        // append=false truncates any existing file at that path.
        downloadToStream(downloadUrl, new FileOutputStream(downloadPath, false));
    }


    /**
     * 异步下载文件到指定路径
     *
     * @param downloadUrl  下载的地址
     * @param downloadPath 保存下载文件的位置的全路径
     * @param callback     下载回调接口
     */
    public static void downloadToFileAsync(final String downloadUrl, final String downloadPath, final DownloadCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File file = new File(downloadPath);
                //noinspection ResultOfMethodCallIgnored
                file.getParentFile().mkdirs();
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    download(downloadUrl, outputStream, callback);
                    // Runs inside the try, so an exception thrown by onSuccess itself is passed to
                    // onFailure.
                    callback.onSuccess(200, file);
                } catch (IOException e) {
                    callback.onFailure(-1, e, file);
                } catch (Exception e) {
                    callback.onFailure(-1, e, file);
                }
            }
        };
        // The callbacks run on the pool thread, not on the caller's thread.
        ThreadPools.getCachedExecutor().execute(runnable);
    }

    public interface ProgressListener {
        /**
         * 当下载有进度时回调
         *
         * @param progress 已下载的字节数
         * @param total    需要下载的字节数
         */
        void onProgress(long progress, long total);
    }

    /**
     * Passed straight to download as its ProgressListener, so one object receives progress, then
     * success or failure.
     */
    public interface DownloadCallback extends ProgressListener {

        void onSuccess(int statusCode, File file);

        void onFailure(int statusCode, Throwable error, File file);
    }
}
