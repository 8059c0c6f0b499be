/*
 * Result record holding an integer status, a Gson JSON element and an error message.
 */
package com.talnodex.plugin.bridge;

import com.google.gson.JsonElement;

/**
 * Description : 请求结果
 *
 */

public class JsResult extends BaseRequest {
    /**
     * 请求结果
     * 0 失败
     * 1 成功
     */
    public int status = 1;
    /**
     * 返回结果
     */
    public JsonElement result;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * Status defaults to 1, so a new result reports success; any other value reports failure.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
