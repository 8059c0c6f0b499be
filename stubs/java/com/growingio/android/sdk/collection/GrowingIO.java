// Stand-in for GrowingIO's analytics entry point (not served): page names, ignored fragments and user variables are accepted and dropped.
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

    public GrowingIO setPeopleVariable(String key, String value) {
        return this;
    }
}
