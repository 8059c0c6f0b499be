/*
 * Binds and clears the two views of a unit-list row holder. The constructor finds each required
 * view by id in the row and stores it on the holder. unbind drops the holder reference and nulls
 * those fields.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ModifyOrderUnitAdapter$UnitViewHolder_ViewBinding<T extends ModifyOrderUnitAdapter.UnitViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyOrderUnitAdapter$UnitViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.unitInfo = Utils.findRequiredViewAsType(source, R.id.unit_info, "field 'unitInfo'", TextView.class);
    target.cbSiftSelect = Utils.findRequiredViewAsType(source, R.id.cb_sift_select, "field 'cbSiftSelect'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unitInfo = null;
    target.cbSiftSelect = null;
  }
}
