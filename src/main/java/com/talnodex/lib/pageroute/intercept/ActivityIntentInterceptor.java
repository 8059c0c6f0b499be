/*
 * Sits in front of the main-thread handler's callback. On the activity launch message it rewrites
 * the component class of the launch intent through PageRouter.normalize, unless the intent carries
 * the flag extra that PageRouter.newIntent sets. The intent field of the record is looked up once
 * in the constructor and reused for every message. After any rewrite, each message goes on to the
 * wrapped callback.
 */
package com.talnodex.lib.pageroute.intercept;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.lib.pageroute.PageRouter;

import java.lang.reflect.Field;

public class ActivityIntentInterceptor implements Handler.Callback {

    private final ClassLoader loader;
    private final ClassNameResolver resolver;
    private Field intentField;
    private Handler.Callback callback;

    public ActivityIntentInterceptor(Object mCallback, ClassLoader loader) throws ClassNotFoundException, NoSuchFieldException {

        this.loader = loader;
        // A null callback is allowed, and handleMessage then returns false.
        this.callback = (Handler.Callback) mCallback;
        Class<?> activityClientRecordClazz = Class.forName("android.app.ActivityThread$ActivityClientRecord", false, loader);
        intentField = activityClientRecordClazz.getDeclaredField("intent");
        intentField.setAccessible(true);

        resolver = new ClassNameResolver() {

            @Override
            public String resolve(String className) {
                //缓存的routeString， 反向查找原始className
                if (!TextUtils.isEmpty(className)) {
                    String rawClassName = PageRouter.getInstance().normalize(className);
                    if (!TextUtils.isEmpty(rawClassName)) {
                        // The normalized name is used only if the loader can find that class;
                        // otherwise the original component name stays.
                        if (isClassAvailable(rawClassName)) {
                            return rawClassName;
                        }
                    }
                }
                return className;
            }

            private boolean isClassAvailable(String className) {
                boolean available = false;
                try {
                    // Passing false for initialize keeps the check from running the class's static
                    // initializers.
                    available = Class.forName(className, false, loader) != null;
                } catch (ClassNotFoundException e) {
                }
                return available;
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // ActivityThread's activity launch message
            case 100: {
                try {
                    final Intent intent = (Intent) intentField.get(msg.obj);
                    // Set before the extras are read so the bundle is unparcelled with the given
                    // loader.
                    intent.setExtrasClassLoader(loader);
                    boolean isGreenCard = intent.getBooleanExtra("page_navigation_green_card", false);
                    ComponentName targetComponent = intent.getComponent();
                    // Intents without an explicit component are left unchanged.
                    if (targetComponent != null && !isGreenCard) {
                        intent.setComponent(new ComponentName(
                                targetComponent.getPackageName(),
                                resolver.resolve(targetComponent.getClassName())
                        ));
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            break;

            default:
                break;
        }

        // A false result lets the Handler go on to its own handleMessage; the result is true only
        // when the wrapped callback returns true.
        return callback != null && callback.handleMessage(msg);
    }
}
