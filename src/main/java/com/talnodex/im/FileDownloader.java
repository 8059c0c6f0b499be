/*
 * Downloads a single URL into directory/fileName on a background thread and reports one final
 * status through a listener. The constructor stores the URL, target path and application context.
 * start() hands a Runnable to the instance's cached thread pool, and download() streams the body
 * into the file in 3 KB chunks. Progress is only logged, once per whole megabyte reached. At the
 * end the listener receives 1 for failure or 2 for success.
 */
package com.talnodex.im;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {
    private long downloadedBytes;
    private boolean failed = false;
    private URL url;
    private Context context;
    private DownloadListener listener;
    private ExecutorService executor;
    private String directory;
    private String fileName;
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            download();
        }
    };

    public FileDownloader(DownloadListener listener, Context context, String downloadUrl, String fileSaveDir, String fileName) {
        // Empty arguments are only logged, and construction continues. A malformed URL leaves
        // `url` null, so the later openConnection throws and is reported as status 1.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileSaveDir) || TextUtils.isEmpty(fileName)) {
            Logs.error("IMDownloadThread", ResourceHelper.getString2(R.string.xiazaidizhiweikonghuowenjiandi));
        }
        try {
            url = new URL(downloadUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        this.listener = listener;
        // Only the application context is kept, so the downloader does not hold a reference to an
        // Activity.
        this.context = context.getApplicationContext();
        directory = fileSaveDir;
        this.fileName = fileName;
        // Each instance creates its own cached pool. Each start() call submits another full
        // download run.
        executor = Executors.newCachedThreadPool();
    }

    public void start() {
        if (context == null || executor == null) {
            return;
        }
        executor.execute(downloadTask);
    }

    private void download() {
        HttpURLConnection con;
        InputStream inStream = null;
        RandomAccessFile randomAccessfile = null;
        long timer = System.currentTimeMillis();
        // Reset so a repeated run reports its own outcome. `downloadedBytes` is not reset, so
        // progress keeps counting from the previous total.
        failed = false;

        try {
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(5 * 1000);
            con.setRequestMethod("GET");
            con.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");

            con.setRequestProperty("Accept-Language", "zh-CN");
            con.setRequestProperty("Referer", url.toString());
            con.setRequestProperty("Charset", "UTF-8");
            // Requests the whole body from offset 0. The server may answer 200 with the full body
            // or 206 with the range, and both are accepted.
            con.setRequestProperty("Range", "bytes=" + 0 + "-");
            con.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

            con.setRequestProperty("Connection", "Keep-Alive");
            con.connect();

            final int responseCode = con.getResponseCode();
            //HTTP200表示正常，HTTP206表示断点续传
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                inStream = con.getInputStream();
            } else {
                // The early return still runs the finally block, so the listener receives status 1
                // for any non-2xx response.
                failed = true;
                Logs.error("IMDownloadThread", url.toString());
                con.disconnect();
                return;
            }

            byte[] buffer = new byte[1024 * 3];
            // Mode "rwd" writes file content through to storage on each write. setLength(0) then
            // truncates any earlier file with the same name.
            randomAccessfile = new RandomAccessFile(new File(directory, fileName), "rwd");
            randomAccessfile.setLength(0);
            int offset = 0;
            while ((offset = inStream.read(buffer, 0, buffer.length)) != -1) {
                randomAccessfile.write(buffer, 0, offset);
                downloadedBytes += offset;
                reportProgress(downloadedBytes);
            }
        } catch (Exception e) {
            Logs.error("IMDownloadThread", ResourceHelper.getString2(R.string.xiazaishibai));
            Logs.error("IMDownloadThread", String.valueOf(url));
            e.printStackTrace();
            failed = true;
        } finally {
            // status 1: failed, 2: succeeded
            if (failed) {
                // Notification happens before the streams below are closed. Exceptions in this try
                // are caught first, so status 1 still arrives for them.
                notifyListener(1);
            } else {
                notifyListener(2);
                // Integer division, so a 2.9-second download logs 2.
                Logs.error("IMDownloadThread", "Total Time = " + (System.currentTimeMillis() - timer) / 1000);
            }
            try {
                if (randomAccessfile != null) {
                    randomAccessfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void reportProgress(long downloadedBytes) {
        // Whole megabytes downloaded: 1,048,576 bytes gives 1, and anything less gives 0.
        int mb = (int) (downloadedBytes / (1024 * 1024));
        // Logs only when the megabyte count changes. The first chunk is always logged because
        // lastReportedMb starts at -1.
        if (lastReportedMb != mb) {
            String tname = Thread.currentThread().getName();
            Logs.info("IMDownloadThread", tname + " progress=" + downloadedBytes);
        }
        lastReportedMb = mb;
    }

    int lastReportedMb = -1;

    private void notifyListener(int status) {
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    /**
     * Receives exactly one call per download run, with status 1 or 2, on the download thread.
     */
    public interface DownloadListener {
        void onStatus(int status);
    }
}
