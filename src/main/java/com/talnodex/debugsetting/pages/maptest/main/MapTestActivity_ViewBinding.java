/*
 * Connects MapTestActivity to its layout. The constructor finds the required rv_list view in
 * source and stores it in target.rvList. unbind clears that field and then drops its own reference
 * to the target.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class MapTestActivity_ViewBinding<T extends MapTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MapTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
