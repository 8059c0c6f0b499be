/*
 * Extends ResultCallback with onDone, signalling completion without passing any data.
 */
package com.talnodex.base.callback;

/**
 * 只负责通知结束和不负责传递数据的情况
 *
 */

public interface SimpleCallback extends ResultCallback {
    void onDone();
}
