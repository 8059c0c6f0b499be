/*
 * Connects the settings activity's switch field to its view inside a given root view, and clears
 * that field again on unbind.
 */
package com.talnodex.debugsetting.pages.maptest.environment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class EnvironmentSettingActivity_ViewBinding<T extends EnvironmentSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EnvironmentSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if the layout has no sw_oversea view or that view is not a Switch.
    target.swOversea = Utils.findRequiredViewAsType(source, R.id.sw_oversea, "field 'swOversea'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swOversea = null;

    this.target = null;
  }
}
