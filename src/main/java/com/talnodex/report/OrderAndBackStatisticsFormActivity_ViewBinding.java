/*
 * Connects the activity's top bar to its fields and handlers: the constructor stores views into
 * the target's fields and attaches debounced click listeners that call onBackClick and
 * onCloseClick, and unbind reverses every one of those steps.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrderAndBackStatisticsFormActivity_ViewBinding<T extends OrderAndBackStatisticsFormActivity> implements Unbinder {
  protected T target;

  private View viewTopLeft;

  private View viewTopClose;

  @UiThread
  public OrderAndBackStatisticsFormActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The left and close buttons are looked up as required views, while the title is looked up as
    // optional and may stay null.
    view = Utils.findRequiredView(source, R.id.tv_top_left, "method 'onBackClick'");
    target.mTvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'mTvTopLeft'", TextView.class);
    viewTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.top_activity_name, "field 'mTvTitle'", TextView.class);
    target.ivMenuPop = Utils.findRequiredViewAsType(source, R.id.iv_menu_pop, "field 'ivMenuPop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_close, "method 'onCloseClick'");
    viewTopClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTopLeft = null;
    target.mTvTitle = null;
    target.ivMenuPop = null;

    // Removing the listeners leaves the views holding no click handlers that reference the
    // activity.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewTopClose.setOnClickListener(null);
    viewTopClose = null;

    this.target = null;
  }
}
