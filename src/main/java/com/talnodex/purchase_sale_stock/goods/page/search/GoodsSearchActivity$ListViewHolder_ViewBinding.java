/*
 * Connects a GoodsSearchActivity.ListViewHolder to its row layout: the constructor looks up six
 * views in source by id and stores them in the holder's fields, and unbind sets those fields and
 * its own target reference back to null.
 */
package com.talnodex.purchase_sale_stock.goods.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsSearchActivity$ListViewHolder_ViewBinding<T extends GoodsSearchActivity.ListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsSearchActivity$ListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the row layout must contain all six ids with these view classes.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'tvBarCode'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvSpec = null;
    target.tvKeyword = null;
    target.tvNumber = null;
    target.tvBarCode = null;
    target.clRoot = null;

    this.target = null;
  }
}
