package com.talnodex.phonerecognize.response;

/**
 * 请求悬浮窗权限的事件
 */
public class FloatPermissionRequestEvent {
}
