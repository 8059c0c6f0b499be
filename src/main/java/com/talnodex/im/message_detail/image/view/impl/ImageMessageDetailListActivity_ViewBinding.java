/*
 * Binds the activity's ViewPager field from the view hierarchy and clears it on unbind; a second
 * unbind throws.
 */
package com.talnodex.im.message_detail.image.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ImageMessageDetailListActivity_ViewBinding<T extends ImageMessageDetailListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageMessageDetailListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if view_pager is missing or is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.viewPager = null;

    this.target = null;
  }
}
