/*
 * Adds a cancellation callback to ResultCallback3's success and failure callbacks.
 */
package com.talnodex.base.callback;

/**
 * 可以取消， 也可以完美执行
 *
 */

public interface CompletableCallback<T> extends ResultCallback3<T> {

    void onCancel();
}
