package com.talnodex.lib_map.base;

/**
 * 地图相关异步操作的错误回调，发生错误时通知调用者。
 */
public interface ErrorCallback {
    /**
     * 发生错误的时候调用。
     *
     * @param errorCode 错误代码
     * @param description 错误说明
     */
    void onError(int errorCode, String description);
}
