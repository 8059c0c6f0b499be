/*
 * Base presenter that reaches its view through a dynamic proxy holding the view only weakly.
 * attachView wraps the view, getView returns the proxy, and each proxy call is forwarded only
 * while the presenter is attached, not detached and the view not yet collected; otherwise the call
 * does nothing and returns null. Posting helpers apply the same check before handing work to the
 * main thread.
 */
package com.talnodex.lib.common.presenter;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Description :presenter抽象类。采用的弱引用方式
 */
public abstract class WeakViewPresenter<VIEW> {
    private VIEW view;

    private boolean destroyed = false;

    private boolean attached = false;

    /**
     * 仅在view有效时投递到主线程
     */
    protected void postToMainThread(Runnable runnable) {
        postWhenActive(runnable, true);
    }

    /**
     * @param onlyValid 为true时，仅在view有效时才投递到主线程
     */
    protected void postWhenActive(Runnable runnable, boolean onlyValid) {
        if (onlyValid && !isActive()) {
            return;
        }
        // A new Handler on the main looper is made per call, so this can be called from any
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public void attachView(VIEW view) {
        attached = true;
        viewHandler = new WeakViewHandler(view);
        // The proxy implements only the interfaces the view's class declares directly, so VIEW
        // must be among them for the proxy to be usable as VIEW.
        this.view = (VIEW) Proxy.newProxyInstance(getClass().getClassLoader(),
                view.getClass().getInterfaces(),
                viewHandler);
    }

    public boolean isActive() {
        return attached && !destroyed && viewHandler != null && viewHandler.isViewAlive();
    }

    public VIEW getView() {
        return view;
    }

    /**
     * Only marks the presenter destroyed; isActive then turns false, so proxy calls and guarded
     * posts stop.
     */
    public void detachView() {
        destroyed = true;
    }

    private WeakViewHandler viewHandler;

    private class WeakViewHandler implements InvocationHandler {
        final WeakReference<VIEW> viewRef;

        private boolean isViewAlive() {
            return viewRef != null && viewRef.get() != null;
        }

        public WeakViewHandler(VIEW view) {
            this.viewRef = new WeakReference<>(view);
        }

        //检查页面生命周期
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (isActive()) {
                VIEW view = viewRef.get();
                if (view != null) {
                    // a view interface may be package-private; its public methods are called as ART calls them
                    method.setAccessible(true);
                    return method.invoke(view, args);
                }
            }
            return null;
        }
    }

}
