package com.talnodex.util;

/** Work in progress that can be called off. */
public interface CancellableTask {

    void cancel();
}
