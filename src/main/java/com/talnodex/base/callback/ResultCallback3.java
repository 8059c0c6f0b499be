/*
 * Callback reporting either a failure without data or a success with a typed result.
 */
package com.talnodex.base.callback;

public interface ResultCallback3<T> {
    void onFailure();

    /**
     * 可以有返回值的情况
     */
    void onSuccess(T result);

}
