/*
 * Starts MainFragmentActivity with a fragmentTag extra naming which tab fragment to show, plus any
 * extras for that page. Each helper fills in an Intent and adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity. Android requires that flag when an application or service context
 * starts an activity. openVisitAtDay builds its intent inline rather than through
 * startMainFragment, adding target_day.
 */
package com.talnodex.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnodex.activity.MainFragmentActivity;

/**
 * 打开主程序MainFragmentActivity的各个Tab Fragment页面的Intent封装
 */
public class FragmentNavigator {

    /**
     * 打开VisitFragment页面
     *
     * @param context 上下文
     */
    public static void openVisit(Context context) {
        startMainFragment(context, new Intent(), "VisitFragment");
    }

    /**
     * 打开VisitFragment页面并定位到指定日期
     */
    public static void openVisitAtDay(Context context, long target) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, MainFragmentActivity.class);
        intent.putExtra("fragmentTag", "VisitFragment");
        intent.putExtra("target_day", target);
        context.startActivity(intent);
    }

    /**
     * 打开即时通讯页面
     */
    public static void openIm(Context context) {
        Intent intent = new Intent();
        // Uses the launch tag from NavigationExtras, which repeats IMFragment's own constant.
        intent.putExtra("PARAM_TAG", NavigationExtras.ImFragmentArgs.TAG_LAUNCH);
        startMainFragment(context, intent, "IMFragment");
    }

    /**
     * 启动主程序Fragment页面的方法
     *
     * @param context     上下文
     * @param intent      几乎一定是放置参数了的intent
     * @param fragmentTag 启动的Fragment
     */
    private static void startMainFragment(Context context, Intent intent, String fragmentTag) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, MainFragmentActivity.class);
        intent.putExtra("fragmentTag", fragmentTag);
        context.startActivity(intent);
    }
}
