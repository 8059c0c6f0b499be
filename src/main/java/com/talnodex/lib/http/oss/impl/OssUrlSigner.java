/*
 * Recognises attachment-bucket URLs and rewrites them into presigned OSS URLs valid for one hour.
 * The static signUrl leaves other URLs untouched. presignUrl requests STS credentials, builds a
 * client and signs the decoded object path. As a request factory, it replaces any incoming request
 * with a GET to the signed URL and copies the original headers.
 */
package com.talnodex.lib.http.oss.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.talnodex.lib.http.oss.OssClientFactory;
import com.talnodex.lib.http.oss.UploadStrategyManager;
import com.talnodex.lib.http.oss.model.OssConfig;
import com.talnodex.lib.http.oss.model.StsCredentials;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.HttpGet;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class OssUrlSigner extends OssClientFactory {

    public static boolean isOssUrl(HttpUriRequest request) {
        return isOssUrl(request.getURI().toString());
    }

    /**
     * True when a config exists and the host starts with its fileBucketName, or when the host
     * starts with the fixed hq-attachment. prefix. Empty or malformed URLs give false.
     */
    public static boolean isOssUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URL u = new URL(url);
                String host = u.getHost();
                OssConfig config = UploadStrategyManager.getInstance().getStrategyConfig();
                return config != null && host.startsWith(config.fileBucketName) || host.startsWith("hq-attachment.");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String getFileNameFromUrl(String url) {
        String file = null;
        if (!TextUtils.isEmpty(url)) {
            // 标准化路径
            String u = url.replace('\\', '/').split("\\?")[0];
            int name = u.lastIndexOf('/');
            if (name >= 0 && name < u.length() - 1) {
                name += 1;
                int end = u.indexOf('?');
                if (end < 0) {
                    end = u.length();
                }
                if (name < end) {
                    file = u.substring(name, end);
                }
            }
        }
        return file;
    }

    /**
     * Returns the percent-decoded path without its leading slash, so "/a%20b/c.pdf" gives "a
     * b/c.pdf". Returns null for a malformed URL or an empty path.
     */
    private String getUrlPath(String url) {
        try {
            URL u = new URL(url);
            String path = Uri.decode(u.getPath());
            if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
                return path.substring(1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String presignUrl(String url) {
        if (isOssUrl(url)) {
            OssConfig config = UploadStrategyManager.getInstance().getStrategyConfig();
            if (config != null) {
                String fileName = getFileNameFromUrl(url);
                // The token is always requested for the security zone, because signing targets
                // fileBucketName.
                StsCredentials credentials = requestStsToken(fileName, true);
                OSS client = createOssClient(credentials);
                String path = getUrlPath(url);
                // Expiry is one hour from now: 3600 seconds times 1000 ms.
                long expiredTimeInMillSec = new Date().getTime() + 3600 * 1000;
                try {
                    // If signing fails, the unsigned URL is returned unchanged; the same happens
                    // when no config is loaded.
                    url = client.presignConstrainedObjectURL(config.fileBucketName, path, expiredTimeInMillSec);
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    public static String signUrl(String url) {
        return isOssUrl(url) ? new OssUrlSigner().presignUrl(url) : url;
    }

    @Override
    public AsyncHttpRequest createRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request, ResponseHandlerInterface responseHandler) {
        // The request is always rebuilt as a GET, whatever its original method. responseHandler
        // must be non-null, and it is pointed at the signed URI.
        String url = request.getURI().toString();
        HttpUriRequest requestPlus = new HttpGet(signUrl(url));
        responseHandler.setRequestURI(requestPlus.getURI());
        requestPlus.setHeaders(request.getAllHeaders());
        return super.createRequest(client, context, requestPlus, responseHandler);
    }
}
