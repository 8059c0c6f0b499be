/*
 * Base for location sources: subclasses save the callback and Looper in start, then hand each fix
 * to deliver.
 */
package com.talnodex.location.locators;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 位置提供器
 */
public abstract class Locator {

    protected LocationCallback callback;
    protected Looper looper;
    protected int locatorType;  // 位置提供器的类型

    public Locator(int locatorType) {
        this.locatorType = locatorType;
    }

    /**
     * 开始定位
     */
    public abstract void start(Context c, LocationCallback callback, Looper l);

    /**
     * 停止定位
     */
    public abstract void stop();

    /**
     * 把定位结果交给回调，有 Looper 时投递到该 Looper 所在线程
     */
    protected void deliver(final HcLocation location) {
        // With a Looper, a new Handler posts the callback onto that Looper's thread; without one,
        // it runs at once on the thread that produced the fix.
        if (looper != null) {
            new Handler(looper).post(new Runnable() {

                @Override
                public void run() {
                    callback.onLocation(location);
                }
            });
        } else {
            callback.onLocation(location);
        }
    }

}
