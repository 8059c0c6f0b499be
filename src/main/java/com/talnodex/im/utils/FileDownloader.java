/*
 * Fetches a URL into a local file asynchronously through the application's shared HTTP client, and
 * does nothing when either the URL or the path is empty.
 */
package com.talnodex.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class FileDownloader {
    public static void downloadFile(final Context context, String url, String path) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(url)) {
            File saveFile = new File(path);
            // An existing file at the path is treated as already downloaded, so no request is
            // made.
            if (!saveFile.exists()) {
                SOSApplication.getInstance().getHttpClient().get(context, url, new FileAsyncHttpResponseHandler(saveFile) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File response) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                        // The partial file left by a failed transfer is removed; otherwise the
                        // exists check above would skip every later attempt at this path.
                        if (response.exists()) {
                            response.delete();
                        }
                    }
                });
            }
        }
    }
}
