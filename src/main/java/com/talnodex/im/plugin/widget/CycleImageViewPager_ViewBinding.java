/*
 * Assigns CycleImageViewPager's two view fields from the pager and dot container found by id in
 * the source view, and clears them again on unbind. Each lookup throws if the id is missing or the
 * view has another type.
 */
package com.talnodex.im.plugin.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * @see  com.talnodex.im.plugin.widget.CycleImageViewPager
 */
public class CycleImageViewPager_ViewBinding<T extends CycleImageViewPager> implements Unbinder {
  protected T target;

  @UiThread
  public CycleImageViewPager_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mPointsLayout = Utils.findRequiredViewAsType(source, R.id.point_container, "field 'mPointsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.mPointsLayout = null;

    this.target = null;
  }
}
