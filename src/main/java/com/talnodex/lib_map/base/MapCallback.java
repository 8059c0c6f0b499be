package com.talnodex.lib_map.base;

/**
 * 地图相关异步操作的结果回调。
 */
public interface MapCallback<T> extends ErrorCallback {
    /**
     * 有结果的时候调用。
     *
     * @param t 结果
     */
    void onResult(T t);
}
