/*
 * Sends blocking GET requests through one shared OkHttp client and turns the response bodies into
 * strings, beans or lists, with FileCache as an optional backing store. Every request starts from
 * newRequestBuilder, which adds device, app and login headers. After execute, each method reports
 * the status code to HttpListenerManager before it reads the body, and it returns null on a
 * non-success status. The cached variants read FileCache only while offline. After a successful
 * fetch they write the parsed result back, depending on the expiry of the cache type.
 * cancelRequests stops requests tagged with a task when given that same tag, which CancelSafeTask
 * does on cancel.
 */
package com.talnodex.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.NetReceiver;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.RequestHeaders;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.http.dispatch.HttpListenerManager;
import com.talnodex.log.Logs;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理
 */
public class NetManager {
    /**
     * One instance serves every request, so these timeouts apply to all of them: 120 s to connect,
     * and 60 s each for writes and reads.
     */
    private OkHttpClient client;
    private static NetManager instance;
    static String tag = "";

    private NetManager() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(120, TimeUnit.SECONDS); //连接时间
            client.setWriteTimeout(60, TimeUnit.SECONDS);  //写入时间
            client.setReadTimeout(60, TimeUnit.SECONDS);   //读取时间
        }
    }

    /**
     * Synchronized, so concurrent first calls from pool threads build only one client.
     */
    private static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static Request.Builder newRequestBuilder() {
        // Each call returns a fresh builder to which callers add the url and tag. header replaces
        // any value already set under the same name, so a caller can override these.
        Request.Builder builder = new Request.Builder();

        Context context = SOSApplication.getAppContext();

        // Commonly used headers
        builder
                .header("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .header("tid", DeviceInfo.getLegacyDeviceId(context))
                // 统一 tid 和 deviceId
                .header("deviceId", DeviceInfo.getLegacyDeviceId(context))
                .header("clientType", "ANDROID")
                .header("version", AppInfoUtils.getVersionName(context))
                .header("user-locale", DeviceInfo.getLanguageCode())
                .header("mobileModel", Build.MANUFACTURER)
                .header("net-type", RequestHeaders.netTypeName(NetReceiver.getInstance().getCurrentType()));
        // appType is 3 or 4 depending on the product; if neither check holds, the header is left
        // out.
        if (ProductUtils.isWqProduct()) {
            builder.header("appType", "3");
        } else if (ProductUtils.isCrmProduct()) {
            builder.header("appType", "4");
        }
        UserInfo userInfo = UserInfo.getUserInfo();
        // Login headers are sent only when ApiUrls reports a login and UserInfo is non-null. An
        // empty entCode, uid or sessionId is skipped and not sent blank.
        if (ApiUrls.isLoggedIn() && null != userInfo) {
            builder.header("loginId", userInfo.getAccount());
            if (!TextUtils.isEmpty(userInfo.getEntCode())) {
                builder.header("entCode", userInfo.getEntCode());
            }
            String uid = userInfo.getUid();
            if (!TextUtils.isEmpty(uid)) {
                builder.header("uid", uid);
            }
            String sessionId = userInfo.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                builder.header("sessionId", sessionId);
            }
        }
        return builder;
    }

    /**
     * 不缓存,获取url对应的网络数据
     */
    public static String getString(Object tag, String url) throws IOException, JSONException {
        String str = null;

        Logs.info("NetManager>getStringRequest-url>", url);
        // The tag is what cancelRequests matches when it stops this call.
        Request request = newRequestBuilder().url(url).tag(tag).build();

        // execute blocks the calling thread until a response arrives or a timeout passes. Network
        // failures and cancellation reach the caller as IOException.
        Response response = NetManager.getInstance().getClient().newCall(request).execute();
        // The listener gets every status code, success or not, before the body is read; the three
        // trailing arguments are always null here.
        HttpListenerManager.getInstance().notifyRequestFinished(url, response.code(), null, null, null);
        if (response.isSuccessful()) {
            InputStream body = response.body().byteStream();

            str = StringUtils.readStream(body);
            Logs.info("NetManager>getStringRequest-result>", url + "--" + str);
        } else {
            Logs.debug("NetManager", "error>" + response);
            // The failed body is closed to release the connection, and the caller gets null.
            response.body().close();
        }

        return str;
    }


    /**
     * 带缓存
     */
    public static <T> T getCacheBean(AsyncTask asyncTask, String url, String cacheType, Class<T> classOfT, boolean camel2underline) throws IOException, JSONException {
        T bean = null;

        Logs.info("NetManager>getCacheBean-url>", url);
        // The file name comes from the whole URL string, so the query parameters are part of the
        // key.
        String cacheKey = FileCache.hashKey(url);
        long expiryMillis = FileCache.getExpiryMillis(cacheType);

        // The cache is read only while offline. Online, the network is used even when a fresh
        // cache file exists, so the cache serves only as an offline fallback.
        if (isOffline()) {
            bean = (T) FileCache.load(cacheKey, expiryMillis, cacheType);
        }
        if (null != bean) { // 未过期, 读缓存
            Logs.info("NetManager>getCacheBean-has cache>", "not request net");
        } else {
            Logs.info("NetManager>getCacheBean-dont cache>", "request net");

            // Tagged with the task so that a CancelSafeTask can cancel this call.
            Request request = newRequestBuilder().url(url).tag(asyncTask).build();

            Response response = NetManager.getInstance().getClient().newCall(request).execute();
            HttpListenerManager.getInstance().notifyRequestFinished(url, response.code(), null, null, null);
            if (response.isSuccessful()) {
                InputStream body = response.body().byteStream();

                String str = StringUtils.readStream(body);
                Logs.info("NetManager>getCacheBean-result>", url + "--" + str);
                bean = JsonUtils.parseBean(str, classOfT, camel2underline);

                // 按缓存类型决定是否写缓存
                if (null != bean) {
                    // Write rule: an expiry of 0 or more is always written, -2 is written only
                    // when DateUtils3.isHourReached(6) returns true, and -1 (unknown type) is
                    // never written. Example: "syncDaily" at 3,600,000 is written after every
                    // successful fetch.
                    if ((expiryMillis == -2 && DateUtils3.isHourReached(6)) || expiryMillis > -1) {
                        // The bean must be Serializable or this cast throws ClassCastException.
                        // The write runs on a background thread, so the return does not wait for
                        // the disk.
                        FileCache.writeFileAsync((Serializable) bean, cacheKey);
                    }
                }
            } else {
                Logs.debug("NetManager", "error>" + response);
                response.body().close();
            }
        }

        return bean;
    }

    /**
     * 带缓存
     */
    public static <T> T getCacheBeanV2(AsyncTask asyncTask, String url, String cacheType, Class<T> classOfT, boolean camel2underline) throws IOException, JSONException {
        T bean = null;

        Logs.info("NetManager>getCacheBean2-url>", url);
        // Same flow, key and write rule as getCacheBean; only the parser differs. Both methods use
        // one cache file for the same URL.
        String cacheKey = FileCache.hashKey(url);
        long expiryMillis = FileCache.getExpiryMillis(cacheType);

        if (isOffline()) {
            bean = (T) FileCache.load(cacheKey, expiryMillis, cacheType);
        }
        if (null != bean) { // 未过期, 读缓存
            Logs.info("NetManager>getCacheBean2-has cache>", "not request net");
        } else {
            Logs.info("NetManager>getCacheBean2-dont cache>", "request net");

            Request request = newRequestBuilder().url(url).tag(asyncTask).build();

            Response response = NetManager.getInstance().getClient().newCall(request).execute();
            HttpListenerManager.getInstance().notifyRequestFinished(url, response.code(), null, null, null);
            if (response.isSuccessful()) {
                InputStream body = response.body().byteStream();

                String str = StringUtils.readStream(body);
                Logs.info("NetManager>getCacheBean2-result>", url + "--" + str);
                bean = JsonUtils.parseBeanV2(str, classOfT, camel2underline);

                // 按缓存类型决定是否写缓存
                if (null != bean) {
                    if ((expiryMillis == -2 && DateUtils3.isHourReached(6)) || expiryMillis > -1) {
                        FileCache.writeFileAsync((Serializable) bean, cacheKey);
                    }
                }
            } else {
                Logs.debug("NetManager", "error>" + response);
                response.body().close();
            }
        }

        return bean;
    }

    /**
     * 带缓存.
     */
    public static <T> List<T> getCacheList(String url, String cacheType, Class<T> classOfT) throws IOException, JSONException {
        // Expects the body to be an object whose "data" array holds the items.
        return getCacheListWithFlag(url, cacheType, classOfT, true);
    }

    public static <T> List<T> getCacheListWithFlag(String url, String cacheType, Class<T> classOfT, boolean isDataList) throws IOException, JSONException {
        List<T> list = null;

        Logs.info("NetManager>getCacheQueryLists2-url>", url);
        String cacheKey = FileCache.hashKey(url);

        long expiryMillis = FileCache.getExpiryMillis(cacheType);

        Serializable cached = null;
        if (isOffline()) {
            // Read only while offline, as in getCacheBean.
            cached = FileCache.load(cacheKey, expiryMillis, cacheType);
        }
        if (null != cached) {
            Logs.info("NetManager>getCacheQueryLists2-has cache>", "not request net");
            // The cache holds the JSON text written below, already cut down to the array when
            // isDataList was true, so no "data" step is needed here.
            list = JsonUtils.fromJsonList(cached.toString(), classOfT);
        } else {
            Logs.info("NetManager>getCacheQueryLists2-dont cache>", "request net");

            // Unlike the bean methods, this request has no tag, so cancelRequests cannot stop it.
            Request request = newRequestBuilder().url(url).build();

            Response response = NetManager.getInstance().getClient().newCall(request).execute();
            HttpListenerManager.getInstance().notifyRequestFinished(url, response.code(), null, null, null);
            if (response.isSuccessful()) {
                InputStream body = response.body().byteStream();
                String str = StringUtils.readStream(body);
                Logs.info("NetManager>getCacheQueryLists2-result>", url + "--" + str);

                // With isDataList false, the body itself must be the JSON array.
                if (isDataList) {
                    // The body must be an object holding a "data" array. A non-object throws
                    // JSONException. A missing or non-array "data" makes getJSONArray throw
                    // JSONException as well.
                    JSONObject jsonObject = new JSONObject(str);
                    str = jsonObject.getJSONArray("data").toString();
                }
                list = JsonUtils.fromJsonList(str, classOfT);

                // 按缓存类型决定是否写缓存
                if (null != list) {
                    if ((expiryMillis == -2 && DateUtils3.isHourReached(6)) || expiryMillis > -1) {
                        // Stores the array's JSON string and not the parsed list, so the item
                        // class need not be Serializable.
                        FileCache.writeFileAsync(str, cacheKey);
                    }
                }
            } else {
                Logs.debug("NetManager", "error>" + response);
                response.body().close();
            }
        }

        return list;
    }

    /**
     * 工作执行
     */
    public static String getWorkString(AsyncTask asyncTask, String url) throws IOException, JSONException {
        String str;

        Logs.info("NetManager>getWorkExecuteString-url>", url);
        // Same as getString, except that the result is logged after both branches, with an empty
        // string logged for null.
        Request request = newRequestBuilder().url(url).tag(asyncTask).build();

        Response response = NetManager.getInstance().getClient().newCall(request).execute();
        HttpListenerManager.getInstance().notifyRequestFinished(url, response.code(), null, null, null);
        if (response.isSuccessful()) {
            InputStream body = response.body().byteStream();
            str = StringUtils.readStream(body);
        } else {
            str = null;
            Logs.debug("NetManager", "error>" + response);
            response.body().close();
        }
        Logs.info("NetManager>getWorkExecuteString-result>", url + "--" + ((str == null) ? "" : str));

        return str;
    }

    /**
     * True when TimeUtils reports no network; FileCache.load runs the same check again.
     */
    private static boolean isOffline() {
        return !TimeUtils.isNetworkAvailable(SOSApplication.getAppContext());
    }

    /**
     * Cancels queued and running calls whose tag equals this object; a thread blocked in execute
     * on such a call then gets an IOException.
     */
    public static void cancelRequests(Object tag) {
        getInstance().getClient().cancel(tag);
    }

}
