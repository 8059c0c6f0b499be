/*
 * Holds the server's standard reply envelope: a string result code with description, paging and
 * update fields, plus the payload kept as raw JSON so a handler can later convert it into the
 * typed convertedData.
 */
package com.talnodex.lib.http.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.util.NoProguard;

/**
 * result : 业务执行结果 desc : 返回描述信息
 */
@NoProguard
public class ApiResponse<T> {

    /**
     * 试用受限时服务器返回的状态码
     */
    public static final String ERROR_CODE_TRIAL_LIMIT = "-10";

    public static final int DEFAULT_RESULT_CODE = -1234;

    /**
     * Transient, so Gson neither fills it from the reply nor writes it in toString.
     */
    private transient T convertedData;

    private JsonElement data;

    public String desc;
    public String version;
    public int pageCount;
    public String result;
    public int pageIndex;
    /**
     * Stays "-1" when the reply omits the field, since Gson builds the object through its
     * no-argument constructor.
     */
    public String lastUpdateTime = "-1";

    public boolean isTrialLimit() {
        return ERROR_CODE_TRIAL_LIMIT.equals(result);
    }

    public boolean isSuccess() {
        return "0".equals(result);
    }

    public T getConvertedData() {
        return convertedData;
    }

    JsonElement getData() {
        return data;
    }

    public void setConvertedData(T convertedData) {
        this.convertedData = convertedData;
    }

    public String getDesc() {
        return desc;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getResult() {
        return result;
    }

    public JsonElement getJsonData() {
        return data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public int getResultCode() {
        int resultCode = DEFAULT_RESULT_CODE;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Trims before parsing, so " 0 " yields 0 here although isSuccess compares the
                // untrimmed string; null, empty or non-numeric codes give -1234.
                resultCode = Integer.parseInt(result.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }
}
