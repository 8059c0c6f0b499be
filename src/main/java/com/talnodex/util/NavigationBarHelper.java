/*
 * Reads navigation-bar and screen measurements for one Activity, which is created through
 * forActivity. hasNavigationBar infers a bar by comparing the decor view's laid-out height with
 * the display's reported height. Its answer is only meaningful after layout.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class NavigationBarHelper {

    private Activity activity;

    private NavigationBarHelper(Activity activity){
        this.activity = activity;
    }

    public static NavigationBarHelper forActivity(Activity activity){
        return new NavigationBarHelper(activity);
    }

    public int getNavigationBarHeight(){
        Resources resources = activity.getResources();
        // The dimension is looked up by name in the system "android" package, not in this app's
        // resources.
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public boolean hasNavigationBar(){
        // For example, a decor height of 1920 against a display height of 1794 gives true. Before
        // layout the decor height is 0, so the result is false.
        return getDecorViewHeight() > getScreenHeight();
    }

    public int getDecorViewHeight(){
        return activity.getWindow().getDecorView().getHeight();
    }

    public int getScreenHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
