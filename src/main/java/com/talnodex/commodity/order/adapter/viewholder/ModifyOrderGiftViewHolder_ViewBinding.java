/*
 * Connects the holder's two view fields to views inside the row layout, and clears them again on
 * unbind.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ModifyOrderGiftViewHolder_ViewBinding<T extends ModifyOrderGiftViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyOrderGiftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has a
    // different type.
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRecyclerView, "field 'itemRecyclerView'", RecyclerView.class);
    target.add_presents = Utils.findRequiredViewAsType(source, R.id.add_presents, "field 'add_presents'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemRecyclerView = null;
    target.add_presents = null;

    this.target = null;
  }
}
