package com.talnodex.im.state;

public enum ImStatus {

    // 未登录
    LOGOUT,
    // 用户状态已校验
    USER_STATE_CHECKED,
    // 环信登录成功
    HX_LOGIN,
    // 环信相关信息加载完成
    HX_LOADED,
    // HQ 相关信息加载完成
    HQ_LOADED;

    /**
     * Only HQ_LOADED counts as loaded; every earlier status still has a step to run.
     */
    public boolean isLoaded() {
        return this == HQ_LOADED;
    }
}
