/*
 * Drives the package update flow. fetch posts a config request whose data is the list URL; the
 * list JSON is then downloaded to protocolVersion.info and parsed into EmojiPackageInfo entries.
 * Each entry that is newer than its saved version, or has missing files, is downloaded as a zip,
 * unpacked into its package directory and recorded as finished. Every step after fetch runs from
 * an asynchronous HTTP callback, and the listener, if set, receives the uid of each package that
 * unpacked successfully.
 */
package com.talnodex.im.emoji.source.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.repository.EmojiVersionManager;
import com.talnodex.im.emoji.helper.EmojiListener;
import com.talnodex.im.emoji.model.EmojiPackageInfo;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.utils.ZipUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

/**
 * 二进制包下载
 * <p>
 * 1.从服务器下载配置表并解析
 * 2.检测缓存的最新版本信息，决定是否下载
 * 3.下载新包，包含zip包和readme描述
 */

public class EmojiPackageDownloader {

    private static final String TAG = EmojiPackageDownloader.class.getSimpleName();

    /**
     * Passed as the HTTP client's context on every request.
     */
    private final Context context;

    private EmojiLocalStorage localStorage;

    /**
     * Optional; when null, finished packages are only recorded.
     */
    private EmojiListener listener;

    public EmojiPackageDownloader(Context context) {
        this.context = context;
        initLocalStorage();
    }

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    private void initLocalStorage() {
        this.localStorage = new EmojiLocalStorage();
    }

    /**
     * Starts the chain. A reply that is not a success stops it after logging, and no retry is
     * scheduled here.
     */
    public void fetch() {
        Logs.info(TAG, "fetch");
        localStorage.requestExpressionList(context, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> result, String originResult) {
                // The raw cast lets the String-typed result pass to handleResponse unchanged.
                handleResponse((ApiResponse) result, originResult);
            }

            protected void handleResponse(ApiResponse<String> response, String originResult) {
                if (response.isSuccess()) {
                    // The converted data is used as the URL of the package list.
                    String requestUrl = response.getConvertedData();
                    Logs.info(TAG, "check success：" + requestUrl);
                    downloadEmojiList(requestUrl);
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean accessFailed, String originResult) {
                Logs.error(TAG, "check fail:" + statusCode);
            }
        });
    }

    private void downloadEmojiList(final String url) {
        // Any earlier list is deleted first, so a failed download leaves no old file for
        // parseEmojiList to read. The parent dir is created because the handler writes to this
        // path.
        final File versionInfo = localStorage.getProtocolVersionFile();
        if (versionInfo.exists()) {
            versionInfo.delete();
        }

        if (!versionInfo.getParentFile().exists()) {
            versionInfo.getParentFile().mkdirs();
        }

        SOSApplication.getInstance().getHttpClient().get(this.context, url, new FileAsyncHttpResponseHandler(versionInfo) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Logs.error(TAG, "downloadEmojiList fail: " + url);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Logs.info(TAG, "downloadEmojiList success, filesize=" + versionInfo.length());
                parseEmojiList(file);
            }
        });
    }

    private void parseEmojiList(File file) {
        // Any exception while reading or parsing leaves the list null, which processPackages
        // treats as empty.
        if (null == file || !file.exists()) {
            return;
        }
        Gson gson = new Gson();
        List<EmojiPackageInfo> packageInfos = null;
        try (FileReader reader = new FileReader(file)) {
            packageInfos = gson.fromJson(reader, new TypeToken<List<EmojiPackageInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        processPackages(packageInfos);
    }

    private void processPackages(List<EmojiPackageInfo> packageInfos) {
        // Entries are checked and requested one after another, but each zip downloads
        // asynchronously, so completions may arrive in any order. A uid that resolves outside the
        // res dir makes getPackageZipFile throw IllegalArgumentException, and only that entry is
        // skipped.
        if (!CollectionUtils.isEmpty(packageInfos)) {
            for (EmojiPackageInfo packageInfo : packageInfos) {
                if (shouldUpdate(packageInfo)) {
                    try {
                        fetchPackage(packageInfo);
                    } catch (IllegalArgumentException e) {
                        Logs.error(TAG, "fetchEmojiPackageZip invalid uid: " + packageInfo.uid);
                    }
                }
            }
        }
    }

    private boolean shouldUpdate(EmojiPackageInfo packageInfo) {
        // Evaluation stops early: the file check runs only when the version is not outdated.
        return isVersionOutdated(packageInfo) || isPackageIncomplete(packageInfo);
    }

    private boolean isVersionOutdated(EmojiPackageInfo packageInfo) {
        // 检查版本号
        EmojiPackageInfo localInfo = EmojiVersionManager.getInstance().findByUid(packageInfo.uid);
        // With no saved record, the local version is "0.0.0", so a remote version such as "0.0.1"
        // triggers a download. A remote "0.0.0" does not, although missing files still can. A
        // saved record with an empty version also counts as older.
        String localVersion = null != localInfo ? localInfo.version : "0.0.0";
        boolean need = localStorage.isOlderVersion(localVersion, packageInfo.version);
        if (need) {
            Logs.info(TAG, "checkEmojiVersion need update " + packageInfo.uid);
        } else {
            Logs.info(TAG, "checkEmojiVersion not need update");
        }

        return need;
    }

    private boolean isPackageIncomplete(EmojiPackageInfo packageInfo) {
        // 检测文件完整性
        return localStorage.hasMissingFiles(packageInfo.uid);
    }

    private void fetchPackage(final EmojiPackageInfo packageInfo) {
        Logs.info(TAG, "fetchEmojiPackageZip " + packageInfo.uid);
        // The zip is written as <uid>.zip beside the package directories. On success it is
        // unpacked and the state saved; otherwise onPackageFailed runs.
        final File zipFile = localStorage.getPackageZipFile(packageInfo.uid);
        SOSApplication.getInstance().getHttpClient().get(this.context, packageInfo.fileUrl, new FileAsyncHttpResponseHandler(zipFile) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Logs.error(TAG, "fetchEmojiPackageZip url:" + packageInfo.fileUrl + ";protocolVersion:" + "1" + ";uid:" + packageInfo.uid);
                onPackageFailed(packageInfo.uid);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Logs.info(TAG, packageInfo.uid + "_zip包下载并保存成功, 文件大小=" + zipFile.length());
                // markDownloaded runs only after the extraction returns true.
                boolean success = unzipPackage(file, packageInfo.uid);
                if (success) {
                    markDownloaded(packageInfo);
                } else {
                    onPackageFailed(packageInfo.uid);
                }
            }
        });
    }

    /**
     * prepareDir runs on the package directory before unzip. The zip is deleted only after a
     * successful unzip, so a failed extraction leaves it in place. Returns false for a missing
     * file, an IOException or an IllegalArgumentException; the finally block logs the time on
     * every path past the existence check.
     */
    private boolean unzipPackage(File file, String uid) {
        Logs.info(TAG, "parseEmojiPackageZip [start]");
        if (file == null || !file.exists()) {
            return false;
        }
        long start = System.currentTimeMillis();
        try {
            File packageDir = localStorage.getPackageDir(uid);
            FileUtils2.prepareDir(packageDir);
            ZipUtils.unzip(file, packageDir);
            FileUtils2.deleteFile(file);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            long time = System.currentTimeMillis() - start;
            Logs.info(TAG, "parseEmojiPackageZip [end]total time:" + time);
        }
        return false;
    }


    private void markDownloaded(EmojiPackageInfo packageInfo) {
        // Setting state to "1" makes isDownload true, which EmojiMatchCache.loadAll requires
        // before it caches a package.
        packageInfo.state = EmojiPackageInfo.STATE_FINISH;
        EmojiVersionManager.getInstance().save(packageInfo);
        if (listener != null) {
            listener.onChanged(packageInfo.uid);
        }
    }


    private void onPackageFailed(String uid) {
    }

}
