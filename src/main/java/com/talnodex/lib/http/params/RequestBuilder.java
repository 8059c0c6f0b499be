/*
 * Collects request fields into one JSONObject and files into a loopj RequestParams, then returns
 * that RequestParams with the JSON text stored under one form key, "userStr" by default. Values
 * are serialized with Gson where needed, and JSONException is swallowed so chaining never breaks;
 * a failed put just leaves the key absent. addFiles adds files under keys file0, file1, and so on,
 * with their own name or a generated timestamp name, telling an optional OnFileAddedListener about
 * each. buildParams copies the JSON at call time, so all puts must come first.
 */
package com.talnodex.lib.http.params;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数构造器
 */
public class RequestBuilder {

    private List<String> fileNames = new ArrayList<String>();
    private RequestParams requestParams = new RequestParams();
    /**
     * Public and mutable; direct writes to it are sent too, as long as they happen before
     * buildParams.
     */
    public JSONObject jsonParams = new JSONObject();
    private OnFileAddedListener fileListener;
    private List<String> filePaths;

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder put(final String key, final Object value) {
        try {
            // In org.json a null value removes the key instead of storing it.
            jsonParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @param value 会使用gson以json形式put
     */
    public RequestBuilder putObject(String key, Object value) {
        try {
            // Gson's output must be a JSON object; a value that serializes to an array, string,
            // number or null makes the JSONObject constructor throw, and the key stays unset.
            jsonParams.put(key, new JSONObject(new Gson().toJson(value)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @param value 会使用gson以json形式put
     */
    public RequestBuilder putObjectIfNotNull(String key, Object value) {
        if (value != null) {
            try {
                jsonParams.put(key, new JSONObject(new Gson().toJson(value)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 如果list为null,不put
     * list然后放入jsonparams里
     */
    public RequestBuilder putList(String key, List<?> value) {
        if (value != null) {
            try {
                jsonParams.put(key, new JSONArray(new Gson().toJson(value)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 如果list为null或长度为0,不put
     * list然后放入jsonparams里
     */
    public RequestBuilder putListIfNotEmpty(String key, List<?> value) {
        if (value != null && value.size() != 0) {
            try {
                jsonParams.put(key, new JSONArray(new Gson().toJson(value)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 如果item为null,不put
     * gson 然后放入JSONObject内部
     */
    public <T> RequestBuilder putArray(String key, T[] data) {
        if (data != null) {
            try {
                jsonParams.put(key, new JSONArray(new Gson().toJson(data)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public RequestBuilder putIfNotNull(String key, Object value) {
        if (value != null) {
            try {
                jsonParams.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public RequestBuilder putString(String key, String value) {
        // Null and empty strings are both skipped, whereas putIfNotNull would store an empty
        // string.
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonParams.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public RequestBuilder setFileListener(OnFileAddedListener fileListener) {
        this.fileListener = fileListener;
        return this;
    }

    /**
     * @param generateNewFileName 是否要生成新的文件名
     */
    public RequestBuilder addFiles(List<String> pathList, boolean generateNewFileName) {
        if (pathList == null) {
            throw new NullPointerException("pathList is null!");
        }
        // The list is kept by reference and fileNames is rebuilt; a second call replaces the name
        // list, but earlier file entries in requestParams are overwritten only at indices the new
        // list reaches.
        this.filePaths = pathList;
        fileNames.clear();
        int count = pathList.size();
        for (int i = 0; i < count; i++) {
            String filePath = pathList.get(i);
            String remoteFileName = generateNewFileName ? generateFileName(filePath) : new File(filePath).getName();
            fileNames.add(remoteFileName);
            try {
                requestParams.put("file" + i,remoteFileName,new File(filePath));
                if (fileListener != null) {
                    fileListener.onNew(i, filePath, remoteFileName, this);
                }
            } catch (FileNotFoundException e) {
                Log.i("Test", "file not found: " + pathList.get(i));
            }
        }
        return this;
    }

    public RequestBuilder add(String key, Object value) {
        return put(key, value);
    }

    public RequestParams build() {
        return buildParams();
    }

    public RequestParams buildParams() {
        return buildParams("userStr");
    }

    public RequestParams buildParams(String key) {
        // Each call writes the current JSON text, replacing any earlier value under the same key;
        // the result is this builder's single RequestParams, not a copy.
        requestParams.put(key, jsonParams.toString());
        return requestParams;
    }

    /**
     * Adds a plain form field beside the JSON one on the shared RequestParams, so it also works
     * after build.
     */
    public RequestParams withParam(String key, String value) {
        requestParams.put(key, value);
        return requestParams;
    }

    @Override
    public String toString() {
        return jsonParams.toString();
    }

    public static boolean isGeneratedName(String fileName) {
        return !TextUtils.isEmpty(fileName) && fileName.startsWith(AsyncHttpOssLibFactory.getInstance().getFileNamePrefix() + "_");
    }

    public static synchronized String generateFileName(String originFileName) {
        File file = new File(originFileName);
        originFileName = file.getName();
        String ext = "";
        int index;
        // lastIndexOf is always below the length, so only the -1 check matters; e.g.
        // /sdcard/a/photo.jpg gives photo.jpg and ext .jpg, a.tar.gz gives .gz, README gives no
        // extension.
        if (originFileName.length() > 0 && (index = originFileName.lastIndexOf(".")) < originFileName.length() && index != -1) {
            ext = originFileName.substring(index);
        }
        try {
            // Being synchronized and sleeping one millisecond keeps two calls in this process from
            // reading the same millisecond, so generated names stay distinct.
            TimeUnit.MILLISECONDS.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The result is the prefix, an underscore, a yyyyMMddHHmmssSSS stamp and the extension,
        // which is the shape isGeneratedName tests by prefix.
        return AsyncHttpOssLibFactory.getInstance().getFileNamePrefix() + "_" + DateUtils2.format(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmmssSSS") + ext;
    }

    public interface OnFileAddedListener {

        void onNew(int index, String filePath, String remoteFileName, RequestBuilder helper);
    }
}
