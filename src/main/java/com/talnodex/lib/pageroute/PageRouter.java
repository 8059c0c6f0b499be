/*
 * Keeps a two-way map between route strings and class names, filled at construction by
 * reflectively creating PageTable classes named Pages$$0 to Pages$$4 and copying their getPages
 * entries. newIntent turns a route into an explicit Intent with a flag extra. normalize sends a
 * class name through its route and back to the class registered for it. install puts an
 * ActivityIntentInterceptor in front of the handler callback of ActivityThread, and that
 * interceptor uses normalize to rewrite the component of launch intents that lack the flag. Both
 * maps are written only during construction.
 */
package com.talnodex.lib.pageroute;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.lib.pageroute.intercept.ActivityIntentInterceptor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PageRouter {

    /**
     * Built eagerly when the class initializes, so every table that exists is loaded before
     * getInstance first returns.
     */
    private static final PageRouter instance = new PageRouter();

    public static PageRouter getInstance() {
        return instance;
    }

    private Map<String, String> routeToClass = new HashMap<>();
    private Map<String, String> classToRoute = new HashMap<>();

    public PageRouter() {
        loadAll();
    }

    private void loadAll() {
        // Tries indices 0 to 4 in order and skips any that are absent; a route found in more than
        // one table keeps the class from the highest index, because later puts overwrite earlier
        // ones.
        for (int i = 0; i < 5; i++) {
            loadPages(i);
        }
    }

    private boolean loadPages(int pagesIndex) {
        try {
            // The table is found by appending the index to a fixed name, so index 2 loads
            // Pages$$2.
            Class clazz = Class.forName("com.talnodex.lib.pageroute.Pages$$" + pagesIndex);
            PageTable pageTable = (PageTable) clazz.newInstance();
            Map<String, String> mapper = pageTable.getPages();
            Iterator<Entry<String, String>> iterator = mapper.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // If two routes name the same class, classToRoute keeps only the last route seen,
                // so each class has at most one reverse route.
                classToRoute.put(value, key);
                routeToClass.put(key, value);
            }
        } catch (ClassNotFoundException e) {
            // Class.forName throws an exception if the requested class is not found
            return false;
        } catch (InstantiationException e) {
            // newInstance throws an exception if the class cannot be instantiated
            return false;
        } catch (IllegalAccessException e) {
        }
        return false;
    }

    public String toClassName(String route) {
        return routeToClass.get(route);
    }

    public String toRoute(String className) {
        return classToRoute.get(className);
    }

    /**
     * Sends a class name through its route and back to the class that route points at. For
     * example, "com.talnodex.plugin.PluginActivity" goes to "com.talnodex.plugin" and back to itself.
     * Unknown names come back unchanged.
     */
    public String normalize(String className) {
        //反向查找className对应的RouterString
        String routeString = toRoute(className);
        //利用key获取原始className
        if (!TextUtils.isEmpty(routeString)) {
            // For an entry that maps a name to itself, such as DuangSendActivity, the round trip
            // returns the input unchanged.
            String rawClassName = toClassName(routeString);
            if (!TextUtils.isEmpty(rawClassName)) {
                return rawClassName;
            }
        }
        return className;
    }

    public Intent newIntent(Context context, String routeString) {
        String className = toClassName(routeString);
        Intent intent = null;
        // An unknown route gives null, and so does a class name that Class.forName cannot find.
        if (!TextUtils.isEmpty(className)) {
            try {
                Class clazz = Class.forName(className);
                intent = new Intent(context, clazz);
                // This extra makes ActivityIntentInterceptor leave the component of the launch
                // intent as it is.
                intent.putExtra("page_navigation_green_card", true);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    public static void install(ClassLoader classLoader) {
        // Wraps the callback of ActivityThread's handler so that activity launch intents can be redirected
        try {
            // Loads ActivityThread without initializing it and gets the running instance through
            // its static currentActivityThread method.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, classLoader);
            Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);

            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Object handler = mHField.get(activityThread);

            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            // The existing callback, which may be null, is kept so the interceptor can pass every
            // message on to it.
            Object mCallback = mCallbackField.get(handler);

            // The field is written last, so a failure in any earlier step leaves the handler
            // untouched; calling install again wraps the previous interceptor inside a new one.
            mCallbackField.set(handler, new ActivityIntentInterceptor(mCallback, classLoader));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PageRoute", "replaceActivity:  e=" + e.getMessage());
        }
    }
}
