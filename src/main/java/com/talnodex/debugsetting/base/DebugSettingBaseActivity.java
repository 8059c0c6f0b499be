/*
 * Base for the debug pages: onCreate stores this activity and its application context, then calls
 * the three subclass hooks in a fixed order.
 */
package com.talnodex.debugsetting.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;

public abstract class DebugSettingBaseActivity extends UserTrackActivity {

  protected Context context;

  protected Activity activity;

  protected abstract void initView();

  protected abstract void initListeners();

  protected abstract void initData();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    context = this.getApplicationContext();
    // Order matters: data first, then views, then listeners, which may use views built in initView
    // (DataAndSettingManagerActivity reads optionList there).
    initData();
    initView();
    initListeners();
  }

  protected void showToast(CharSequence msg) {
    Toast t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    t.show();
  }

}
