// Stand-in for GrowingIO's analytics entry point (not served): page names and ignored fragments are accepted and dropped.
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setPageName(Object page, String name) {
        return this;
    }

    public GrowingIO ignoreFragment(Object activity, Object fragment) {
        return this;
    }
}
