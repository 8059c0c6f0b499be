/*
 * Connects FunctionColumnPagerView's two @BindView fields to views in its inflated layout, and
 * clears them again on request. The constructor looks up each id under source and casts the view
 * to the field's type, failing if the view is missing. unbind sets both fields and this binding's
 * target to null, so a second unbind throws IllegalStateException.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FunctionColumnPagerView_ViewBinding<T extends FunctionColumnPagerView> implements Unbinder {
  protected T target;

  @UiThread
  public FunctionColumnPagerView_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPointLayout = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'mPointLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mPointLayout = null;

    this.target = null;
  }
}
