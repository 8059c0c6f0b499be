/*
 * Pairs a display name with an Activity class and launches that activity from a calling activity.
 */
package com.talnodex.debugsetting.pages.maptest.extern;

import android.app.Activity;
import android.content.Intent;

/**
 * 带有跳转功能的页面
 */
public class Page2 {

    private String name;
    private Class<? extends Activity> pageClass;

    /**
     * Package-private, so only classes in this package create pages.
     */
    Page2(String name, Class<? extends Activity> pageClass) {
        this.name = name;
        this.pageClass = pageClass;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Page{" +
                "name='" + name + '\'' +
                ", cls=" + pageClass +
                '}';
    }

    public void start(Activity activity) {
        // Uses a fixed request code of 100, so any result comes back to the caller's
        // onActivityResult with that code.
        startForResult(activity, 100);
    }

    public void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // Builds an explicit intent in which the target class is named directly.
        intent.setClass(activity, pageClass);
        activity.startActivityForResult(intent, requestCode);
    }
}
