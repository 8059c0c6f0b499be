package com.talnodex.lib.common.sync;

/**
 * Holds one value handed out of a callback, for code that runs the callback synchronously.
 */
public class ResultHolder<T> {

    private volatile T value;

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
