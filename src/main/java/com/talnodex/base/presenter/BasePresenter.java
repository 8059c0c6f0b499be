/*
 * Base presenter that holds its view through a dynamic proxy. attachView keeps the real view
 * behind a WeakReference and builds a Proxy over every interface of the view's class and its
 * superclasses. getView returns that proxy, whose calls reach the view only while isViewAttached
 * holds. onBack marks the presenter destroyed and, unless keepActivity returns true, drops the
 * cached activity. getActivity2 uses the activity captured at attach when one is stored, otherwise
 * it derives one from the live view on each call.
 */
package com.talnodex.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.talnodex.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 如果keepActivity()返回true， 则需要自己去释放activity了
 */
public abstract class BasePresenter<VIEW> implements Presenter<VIEW> {

    private Activity activity;

    /**
     * When true, attachView stores the activity strongly and onBack leaves it in place, so the
     * subclass must clear it.
     */
    protected boolean keepActivity() {
        return false;
    }

    /**
     * Any view type other than an Activity or a support or framework Fragment yields null, as does
     * a Fragment that is not attached to an activity.
     */
    private Activity extractActivity(VIEW mView) {
        Activity activity = null;
        if (mView != null) {
            if (mView instanceof Activity) {
                activity = (Activity) mView;
            } else if (mView instanceof Fragment) {
                activity = ((Fragment) mView).getActivity();
            } else if (mView instanceof android.app.Fragment) {
                activity = ((android.app.Fragment) mView).getActivity();
            }
        }
        return activity;
    }

    protected void postToMainThread(Runnable runnable) {
        postToMainThread(runnable, true);
    }


    protected void postToMainThread(Runnable runnable, boolean checkAttach) {
        // With checkAttach true, the runnable is silently dropped once the view is gone or onBack
        // has run.
        if (!checkAttach || isViewAttached()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runnable);
        }
    }

    public Activity getActivity2() {
        // attached is never cleared, so this path keeps running after onBack; it returns null once
        // the view has been collected.
        if (activity == null && attached) {
            return extractActivity(viewHandler.getView());
        }
        return activity;
    }

    public Activity getActivity() {
        return getActivity2();
    }

    public Context getContext() {
        return getActivity2();
    }

    private boolean destroyed = false;

    private boolean attached = false;
    private VIEW view;

    private ViewInvocationHandler viewHandler;


    /** The wrapper keeps no state, so all presenters share one. */
    private static final RequestWrapper REQUEST_WRAPPER = new RequestWrapper();

    public RequestWrapper getRequestWrapper() {
        return REQUEST_WRAPPER;
    }

    /** Starts the presenter's work; presenters that load when their screen starts override it. */
    public void start() {
    }

    public void onDestroy2() {}


    /**
     * 如果子类不调用，会造成内存泄露  按道理是要在子类的 onBack方法中调用
     */
    public void onBack() {
        // destroyed is never reset, so even a later attachView leaves isViewAttached false and
        // every proxied call dropped.
        destroyed = true;
        if (!keepActivity()) {
            activity = null;
        }
    }

    @Override
    public void attachView(@NonNull VIEW view) {
        this.attached = true;
        if (keepActivity()) {
            activity = extractActivity(view);
        }
        // Each attach replaces the previous handler, so only the newest view receives calls.
        viewHandler = new ViewInvocationHandler(view);
        ClassLoader classLoader = getClass().getClassLoader();
        // The proxy implements only interfaces, so VIEW must be an interface type; assigning
        // getView() to a class type would fail with a cast error.
        VIEW proxyInstance = (VIEW) Proxy.newProxyInstance(classLoader, getProxyInterfaces(view.getClass()), viewHandler);
        this.view = proxyInstance; //把view对象交给代理类来管理，要用到view.xx（）的地方都是用的this.view
    }
    private Class<?>[] getProxyInterfaces(Class<?> clazz) {
        Class<?>[] classes = collectInterfaces(clazz);
        // The same interface can appear at several class levels, and Proxy rejects duplicate
        // interfaces, so they are collapsed here.
        Set<Class<?>> set = new HashSet<>(Arrays.asList(classes));
        return set.toArray(new Class<?>[0]);
    }

    private Class<?>[] collectInterfaces(Class<?> clazz) {
        // getInterfaces returns only the directly declared interfaces; the recursion climbs the
        // superclass chain until Object, whose superclass is null.
        Class<?>[] now = clazz.getInterfaces();
        Class<?>[] parent = null;
        if (clazz.getSuperclass() != null) {
            parent = collectInterfaces(clazz.getSuperclass());
        }
        if (parent != null) {
            return CollectionUtils.concat(now, parent);
        } else {
            return now;
        }
    }

    public boolean isViewAttached() {
        return attached && !destroyed && viewHandler != null && viewHandler.isViewAlive();
    }

    public VIEW getView() {
        // Printing the proxy routes toString through invoke, so this prints the view's text while
        // attached and "null" otherwise.
        System.out.println(view);
        return view;
    }



    private class ViewInvocationHandler implements InvocationHandler {

        /**
         * Weak, so the presenter never keeps a finished view alive.
         */
        final WeakReference<VIEW> viewRef;

        private boolean isViewAlive() {
            return viewRef != null && viewRef.get() != null;
        }

        private VIEW getView() {
            return viewRef.get();
        }

        public ViewInvocationHandler(VIEW view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // After onBack, or once the view is collected, calls are dropped and return null, or
            // the default value (false, 0) for a primitive return type.
            if (isViewAttached()) {
                VIEW view = viewRef.get();
                if (view != null) {
                    // A view contract may be a package-private interface.
                    method.setAccessible(true);
                    // If the view throws, Method.invoke wraps the error in
                    // InvocationTargetException. Unless the interface method declares that type,
                    // the caller then sees it inside an UndeclaredThrowableException.
                    return method.invoke(view, args);
                }
            }
            System.out.println("ignore method call:" + method.getName());
            Class<?> type = method.getReturnType();
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }
}
