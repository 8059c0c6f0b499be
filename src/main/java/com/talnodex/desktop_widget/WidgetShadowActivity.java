/*
 * Activity with no layout that forwards the intent it was started with. When login is unavailable,
 * it restarts the same intent, with all its extras, as SplashActivity. Otherwise it starts the
 * class named by "param_real_target_class" with those same extras. It finishes itself in every
 * case.
 */
package com.talnodex.desktop_widget;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.data.AppInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.splash.SplashActivity;

public class WidgetShadowActivity extends BaseActivity {


    @Override
    public void initLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean loginAvailable = AppInfo.getInstance().isLoginAvailable();
        if (!loginAvailable) {
            // Reusing the intent keeps every extra, including the target class name.
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            String className = intent.getStringExtra("param_real_target_class");
            try {
                Class<?> clazz = Class.forName(className);
                intent.setClass(this, clazz);
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                this.finish();
            }
        }
    }
}
