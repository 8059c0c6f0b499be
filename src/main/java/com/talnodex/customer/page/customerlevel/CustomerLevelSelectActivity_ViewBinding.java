/*
 * Looks up CustomerLevelSelectActivity's select_nothing, tv_back and tv_close views in a source
 * view. It stores select_nothing in the selectNothing field and sends clicks on all three to the
 * activity's onClick methods. unbind clears the field and the listeners.
 */
package com.talnodex.customer.page.customerlevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerLevelSelectActivity_ViewBinding<T extends CustomerLevelSelectActivity> implements Unbinder {
  protected T target;

  private View viewSelectNothing;

  private View viewBack;

  private View viewClose;

  @UiThread
  public CustomerLevelSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView checks that the view is a
    // RelativeLayout before it is assigned.
    view = Utils.findRequiredView(source, R.id.select_nothing, "field 'selectNothing' and method 'onClick'");
    target.selectNothing = Utils.castView(view, R.id.select_nothing, "field 'selectNothing'", RelativeLayout.class);
    viewSelectNothing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // select_nothing calls the no-argument onClick. Back and close call the View overload,
        // which switches on the clicked view's ID.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * A second call finds target null and throws. Each of the three listeners is removed before its
   * reference is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectNothing = null;

    viewSelectNothing.setOnClickListener(null);
    viewSelectNothing = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
