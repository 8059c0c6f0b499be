/*
 * Callback for an IM operation that either completes or is cancelled.
 */
package com.talnodex.im.utils;

/**
 * IM操作回调接口
 */
public interface OperationCallback {
    void onComplete();

    void onCancel();
}
