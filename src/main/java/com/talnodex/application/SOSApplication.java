/*
 * An abstract application base that records itself as the global instance when its base context
 * attaches, then sets the product from the subclass's ProductProvider and runs onInit. Its
 * onCreate and its activity pause and resume hooks forward to AppLifecycleDispatcher, where a
 * static initializer has already registered AppInitCallback. A lazily created main-looper Handler
 * lets callers post work, or delay it, onto the UI thread.
 */
package com.talnodex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talnodex.base.BaseApplication;
import com.talnodex.ent_plugin.product.ProductProvider;
import com.talnodex.log.Logs;
import com.talnodex.util.MobileNetDbmProvider;

public abstract class SOSApplication extends BaseApplication {
    private static final String TAG = SOSApplication.class.getSimpleName();

    /**
     * Null until onBaseContextAttached runs, and getAppContext dereferences it, so that call must
     * come first.
     */
    private static SOSApplication mInstance = null;
    private Handler mHandler;

    static {
        //注册应用初始化回调
        AppLifecycleDispatcher.getInstance().register(new AppInitCallback());
    }

    public SOSApplication(Application application, int productId, boolean isDebug, long startTime, long minHeapTime, Intent crashReceiverIntent) {
        super(application, productId, isDebug, startTime, minHeapTime, crashReceiverIntent);
    }


    /**
     * 获取SOSApplication唯一实例
     *
     * @return SOSApplication唯一实例
     */
    public static SOSApplication getInstance() {
        return mInstance;
    }

    /**
     * 获取全局上下文(实际上是ApplicationContext)
     *
     * @return 全局上下文
     */
    public static Context getAppContext() {
        return mInstance.getApplication();
    }

    @Override
    protected void initSecretaryCardFactory() {

    }

    @Override
    public void onBaseContextAttached(Context base) {
        // Assigned before the subclass hooks run, so getProductProvider and onInit can already
        // reach getInstance; the super call comes last.
        mInstance = this;
        setProduct(getProductProvider());
        onInit();
        super.onBaseContextAttached(base);
    }

    protected void onInit() {
    }

    protected abstract ProductProvider getProductProvider();

    public void runOnUiThread(Runnable runnable) {
        if (mHandler == null) {
            // Created on first use and bound to the main looper, so posted runnables run on the UI
            // thread.
            mHandler = new Handler(mInstance.getApplication().getMainLooper());
        } else {
            // Dropping pending posts of the same runnable coalesces repeats: posting R twice
            // before it runs executes it once.
            mHandler.removeCallbacks(runnable);
        }
        mHandler.post(runnable);
    }

    public void runOnUiThreadDelay(Runnable runnable, int delayMillis) {
        if (mHandler == null) {
            mHandler = new Handler(mInstance.getApplication().getMainLooper());
        } else {
            // Each new call restarts the delay: a call with 500, then another with 500 200 ms
            // later, runs the runnable once, about 700 ms after the first call.
            mHandler.removeCallbacks(runnable);
        }
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeRunnable(Runnable runnable){
        // Before the first post no Handler exists, so there is nothing to cancel.
        if (mHandler != null){
            mHandler.removeCallbacks(runnable);
        }
    }
    /**
     * 在整个应用的生命周期内，该方法只会调用一次
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logs.error(TAG, "App onCreated");

        AppLifecycleDispatcher.getInstance().onAppCreated();

        MobileNetDbmProvider.getInstance().startListening();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Logs.info(TAG, "App onPaused");

        // Every activity pause is forwarded as an app-level pause, and resume below works the same
        // way.
        AppLifecycleDispatcher.getInstance().onAppPaused();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        Logs.info(TAG, "App onResumed");

        AppLifecycleDispatcher.getInstance().onAppResumed();
    }
}
