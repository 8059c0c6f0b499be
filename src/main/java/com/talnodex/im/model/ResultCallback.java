package com.talnodex.im.model;

/**
 * Describe: 回调接口
 */

public interface ResultCallback {

    /**
     * 处理逻辑结果回调
     *
     * @param resultCode   结果码
     * @param resultInfo   结果提示
     * @param extendRemark 备注
     */
    void onResult(int resultCode, String resultInfo, String extendRemark);
}
