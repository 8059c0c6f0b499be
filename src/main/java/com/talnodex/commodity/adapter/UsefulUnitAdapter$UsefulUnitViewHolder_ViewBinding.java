/*
 * Finds the row's checkbox and name text by id in the source view and assigns them to the unit
 * holder, throwing if either view is missing or has another type. unbind nulls both fields and the
 * target. A second unbind throws IllegalStateException.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class UsefulUnitAdapter$UsefulUnitViewHolder_ViewBinding<T extends UsefulUnitAdapter.UsefulUnitViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UsefulUnitAdapter$UsefulUnitViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbSelect = null;
    target.tvName = null;

    this.target = null;
  }
}
