/*
 * A process-wide singleton that holds the upload policy fetched from the strategy URL and chooses
 * how a request's files are uploaded. The policy is fetched again when missing or past its expiry,
 * which is the fetch time plus its TTL. Requests marked as direct, with a null URI, or aimed at
 * the strategy or STS token URLs get no handler. The same holds for requests matching neither case
 * below. An OSS URL gets an OssUrlSigner. A request with multipart files gets a
 * MultipartUploadFactory, but only when the policy is named OSS. persist mirrors a valid policy
 * into shared preferences or removes it.
 */
package com.talnodex.lib.http.oss;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.FileTypeUtils;
import com.talnodex.lib.http.oss.impl.MultipartUploadFactory;
import com.talnodex.lib.http.oss.impl.OssUrlSigner;
import com.talnodex.lib.http.oss.model.OssConfig;
import com.talnodex.lib.http.oss.model.UploadPolicy;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.log.Logs;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.Arrays;

import org.apache.http.client.methods.HttpUriRequest;

public class UploadStrategyManager {
    private static final UploadStrategyManager instance = new UploadStrategyManager();
    /**
     * Static while strategy is per instance; the value 0 means already expired.
     */
    private static long expireTime = 0;
    private UploadPolicy strategy;

    public static UploadStrategyManager getInstance() {
        return instance;
    }

    private UploadStrategyManager() {
    }

    private SharedPreferences getPreferences() {
        return AsyncHttpOssLibFactory.getInstance().getContext().getSharedPreferences("OssRequestFactory.xml", Context.MODE_PRIVATE);
    }

    private void persist() {
        // A valid policy is stored together with its expiry; otherwise both keys are removed.
        if (null != strategy && !isExpired()) {
            getPreferences().edit()
                    .putString("config", new Gson().toJson(strategy))
                    .putLong("invalidate_time", expireTime)
                    .commit();
        } else {
            getPreferences().edit()
                    .remove("config")
                    .remove("invalidate_time")
                    .commit();
        }
    }

    public void clearCache() {
        Logs.error("UploadStrategyManager", "clear cache...");
        strategy = null;
        expireTime = 0;
        persist();
    }

    private boolean shouldRefresh() {
        // Without a strategy URL no refresh ever happens, even while strategy is null.
        return AsyncHttpOssLibFactory.getInstance().getUploadStrategyUrl() != null && (strategy == null || isExpired());
    }

    public OssConfig getStrategyConfig() {
        UploadPolicy policy = refreshStrategy();
        // The policy's strategy field is a JSON string parsed into OssConfig.
        return null == policy ? null : new Gson().fromJson(policy.getStrategy(), OssConfig.class);
    }

    private synchronized UploadPolicy refreshStrategy() {
        if (shouldRefresh()) {
            UploadPolicy temp = fetchStrategy();
            if (null != temp) {
                strategy = temp;
                // For example, a TTL of 600000 fetched at time T expires at T + 600000 ms. A
                // failed fetch keeps the old policy and expiry, so the next call tries again.
                expireTime = System.currentTimeMillis() + strategy.getTTL();
            }
        }
        return strategy;
    }

    public OssClientFactory createUploadHandler(HttpUriRequest request) {
        OssClientFactory handler = null;
        URI uri = request.getURI();
        if (null != uri) {
            Logs.debug("AsyncHttpClient", request.getMethod() + " : " + uri);
        }

        if (!isDirectUploadUrl(uri)) {
            // The OSS URL check takes precedence over the multipart check.
            if (OssUrlSigner.isOssUrl(request)) {
                handler = new OssUrlSigner();
            } else if (MultipartUploadFactory.hasMultipartFiles(request)) {
                refreshStrategy();
                // Reads the field after the refresh; a null or non-OSS policy yields a null
                // handler.
                handler = createOssHandler(strategy);
            }
        }
        return handler;
    }

    private boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    public static String appendDirectUploadFlag(String url) {
        if (!TextUtils.isEmpty(url)) {
            // For example, "a?x=1" becomes "a?x=1&DIRECT_UPLOAD=true" and "a" becomes
            // "a?DIRECT_UPLOAD=true"; a null or empty url is returned unchanged.
            if (url.contains("?")) {
                url += "&DIRECT_UPLOAD=true";
            } else {
                url += "?DIRECT_UPLOAD=true";
            }
        }
        return url;
    }

    public boolean isDirectUploadUrl(URI uri) {
        if (null == uri) {
            return true;
        } else if (!TextUtils.isEmpty(uri.getQuery()) && uri.getQuery().contains("DIRECT_UPLOAD=true")) {
            return true;
        }

        String[] directUrls = {
                AsyncHttpOssLibFactory.getInstance().getUploadStrategyUrl(), AsyncHttpOssLibFactory.getInstance().getStsTokenUrl()
        };
        for (String temp : Arrays.asList(directUrls)) {
            if (FileTypeUtils.matchesHost(uri, temp)) {
                return true;
            }
        }
        return false;
    }

    private OssClientFactory createOssHandler(UploadPolicy policy) {
        // Compared case-insensitively, so "oss" also matches.
        if (null != policy && "OSS".equalsIgnoreCase(policy.getName())) {
            return new MultipartUploadFactory(policy);
        } else {
            return null;
        }
    }

    private UploadPolicy fetchStrategy() {
        String url = AsyncHttpOssLibFactory.getInstance().getUploadStrategyUrl();
        if (url != null) {
            // The result is used directly, and this runs inside the synchronized refreshStrategy,
            // so other callers wait for the whole request.
            HttpResult response = AsyncHttpOssLibFactory.getInstance().getHttpClient().postJson(url, new RequestParams(), UploadPolicy.class);
            if (response.isSuccess() && response.data != null) {
                return (UploadPolicy) response.data.getConvertedData();
            }
        }
        return null;
    }
}
