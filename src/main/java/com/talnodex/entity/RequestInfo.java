/*
 * Describes one HTTP request that xUtils persists as a row of the `request_info` table, so the
 * request can be stored and replayed later. Request parameters are not kept as `RequestParams`.
 * `requestParamsToJson` flattens them into a JSON string in `requestData`. `toHttpRequestParams`
 * rebuilds them from that string, adding `offline` and the account fields. `account` is transient,
 * so it is never stored and must be set again with `setAccount` on a loaded row before
 * `getHttpHeaders` or `toHttpRequestParams` can add the user header and account parameters.
 */
package com.talnodex.entity;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.lib.http.params.RequestParamsHelper;
import com.talnodex.log.Logs;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "request_info")
public class RequestInfo extends BaseEntity {
    /** Multipart方式请求实体 */
    public final static int ENTITY_TYPE_MULTIPART = 0;
    /** Form方式请求实体 */
    public final static int ENTITY_TYPE_FORM = 1;
    /** JsonStreamer方式请求实体 */
    public final static int ENTITY_TYPE_JSONSTREAMER = 2;

    private static final String TAG = "RequestInfo";

    @NotNull
    @Column(column = "url")
    private String url;

    /**
     * 功能描述
     */
    @NotNull
    @Column(column = "function")
    private String function;

    /**
     * 注释信息
     */
    @Column(column = "desc")
    private String desc;

    /**
     * 请求内容类型（Content-Type）
     */
    @Column(column = "contentType")
    private String contentType;

    /**
     * 请求内容编码（Content-Encoding）
     */
    @Column(column = "contentEncoding")
    private String contentEncoding;

    /**
     * 请求参数
     */
    @NotNull
    @Column(column = "requestData")
    private String requestData;

    /**
     * 是否离线请求：0-非离线，1-离线
     */
    @NotNull
    @NoAutoIncrement
    @Column(column = "offline")
    private int offline;

    /**
     * 请求实体类型：0-Multipart,1-Form,2-JsonStreamer
     */
    @NoAutoIncrement
    @Column(column = "entityType")
    private int entityType;

    /**
     * 操作时间戳，单位为毫秒
     */
    @NoAutoIncrement
    @Column(column = "ts")
    private long timestamp;

    @Transient
    private String account;

    public RequestInfo() {}

    /**
     * Produces `{"params":{key:value,...},"files":[path,...]}`. For example, a text parameter a=1
     * plus one file at /x gives `{"params":{"a":"1"},"files":["/x"]}`. Only file paths are stored,
     * so the files must still exist when the request is rebuilt. On a `JSONException` the error is
     * logged and whatever was built so far is returned.
     */
    public static String requestParamsToJson(RequestParams params) {
        JSONObject request = new JSONObject();
        try {
            Map<String, String> urlParams = new RequestParamsHelper(params).getUrlParams();
            // With no URL parameters the "params" key is left out entirely, and
            // `toHttpRequestParams` checks for it with `has`.
            if (urlParams != null) {
                JSONObject paramData = new JSONObject();
                for (Map.Entry<String, String> urlParam : urlParams.entrySet()) {
                    paramData.put(urlParam.getKey(), urlParam.getValue());
                }
                request.put("params", paramData);
            }
            Map<String, RequestParams.FileWrapper> fileParams = new RequestParamsHelper(
                    params).getFileParams();
            if (fileParams != null && fileParams.size() > 0) {
                JSONArray files = new JSONArray();
                for (Map.Entry<String, RequestParams.FileWrapper> fileParam : fileParams
                        .entrySet()) {
                    // The file parameter's key is dropped and only its absolute path is kept. The
                    // key is regenerated as fileN on rebuild.
                    files.put(fileParam.getValue().file.getAbsolutePath());
                }
                request.put("files", files);
            }
        } catch (JSONException e) {
            Logs.info("Test",
                    "requestParamsToJson exception: " + Log.getStackTraceString(e));
        }

        return request.toString();
    }

    /**
     * Content type and encoding start null, so `getHttpHeaders` adds neither header.
     */
    public RequestInfo(String url, String function, String requestData) {
        this(url, function, requestData, null, null);
    }

    /**
     * `requestData` starts as "" and is then replaced by the JSON form of `params`.
     */
    public RequestInfo(String url, String function, RequestParams params) {
        this(url, function, "");
        requestData = requestParamsToJson(params);
    }

    public RequestInfo(String url, String function, String requestData, String contentType,
                       String contentEncoding) {
        this.url = url;
        this.function = function;
        this.requestData = requestData;
        this.contentType = contentType;
        this.contentEncoding = contentEncoding;
        // New requests start as non-offline and are stamped with their creation time. `entityType`
        // keeps its default of 0, which is `ENTITY_TYPE_MULTIPART`.
        this.offline = 0;
        this.timestamp = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Each header is added only when its value is non-empty, so the result may be an empty array.
     */
    public Header[] getHttpHeaders() {
        List<Header> headers = new ArrayList<Header>();
        if (!TextUtils.isEmpty(contentType)) {
            headers.add(new BasicHeader("Content-Type", contentType));
        }
        if (!TextUtils.isEmpty(contentEncoding)) {
            headers.add(new BasicHeader("Content-Encoding", contentEncoding));
        }
        if (!TextUtils.isEmpty(account)) {
            headers.add(new BasicHeader("usr", account));
        }
        return headers.toArray(new Header[headers.size()]);
    }

    /**
     * Returns null when `requestData` is not valid JSON, for example "", so callers must check the
     * result. `offline` is always sent. Stored files are re-added as file0, file1 and so on in
     * array order. For example, `["/a","/b"]` becomes file0=/a and file1=/b.
     */
    public RequestParams toHttpRequestParams() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(account)) {
            // The same account value is sent under both the `deviceId` key and the `account` key.
            params.put("deviceId", account);
            params.put("account", account);
        }
        // Only `ENTITY_TYPE_JSONSTREAMER` switches on JSON streaming. Multipart and form types
        // both leave it off.
        params.setUseJsonStreamer(this.entityType == ENTITY_TYPE_JSONSTREAMER);
        try {
            params.put("offline", offline);
            JSONObject request = new JSONObject(requestData);
            if (request.has("params")) {
                JSONObject values = request.getJSONObject("params");
                if (values != null) {
                    Iterator<String> keys = values.keys();
                    for (; keys.hasNext(); ) {
                        String key = keys.next();
                        // Values are read with `getString`, so a numeric JSON value comes back as
                        // its string form.
                        params.put(key, values.getString(key));
                    }
                }
            }
            if (request.has("files")) {
                JSONArray files = request.getJSONArray("files");
                int size = files.length();
                for (int i = 0; i < size; i++) {
                    String path = files.getString(i);
                    try {
                        // A path whose file no longer exists throws `FileNotFoundException`, which
                        // is caught here. That file is skipped and the remaining files are still
                        // added.
                        params.put("file" + i, new File(path));
                        Logs.info(TAG, "file" + i + ", path: " + path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            Logs.info(TAG, "json parse exception: " + e);
            params = null;
        }
        return params;
    }

    @Override
    public String toString() {
        // `timestamp` and `account` are not included in this text.
        return "RequestInfo{" + "id=" + getId() + ", url='" + url + ", desc='" + desc
                + ", function=" + function + ", contentType=" + contentType
                + ", contentEncoding=" + contentEncoding + ", requestData=" + requestData
                + ", offline=" + offline + ", entityType=" + entityType + '}';
    }

}
