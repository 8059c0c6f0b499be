/*
 * Fills the name and count text fields of a CustomerCountAdapter row holder from a row view and
 * clears them on unbind. Unbinding twice throws because the first call drops the target reference.
 */
package com.talnodex.purchase_sale_stock.order.page.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerCountAdapter$NameCountViewHolder_ViewBinding<T extends CustomerCountAdapter.NameCountViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerCountAdapter$NameCountViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvCount = null;

    this.target = null;
  }
}
