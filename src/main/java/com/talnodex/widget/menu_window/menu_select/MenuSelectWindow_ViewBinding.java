/*
 * Binds the panel's Reset and Confirm buttons, its list and its root layout to the window's fields
 * by id, checking each view's type. unbind() nulls all four fields and may be called only once.
 */
package com.talnodex.widget.menu_window.menu_select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class MenuSelectWindow_ViewBinding<T extends MenuSelectWindow> implements Unbinder {
  protected T target;

  @UiThread
  public MenuSelectWindow_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or has the wrong view type.
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvReset = null;
    target.tvConfirm = null;
    target.rvList = null;
    target.clRoot = null;

    this.target = null;
  }
}
