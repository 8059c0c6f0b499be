/*
 * Looks up the three text views of the inventory summary bar by id in the given view and stores
 * them in a SummaryBarHolder. unbind sets those fields and the target to null, and it throws if it
 * was already called.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityInventoryFragment$SummaryBarHolder_ViewBinding<T extends CommodityInventoryFragment.SummaryBarHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommodityInventoryFragment$SummaryBarHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or if the view found is not a
    // TextView.
    target.tvKcsl = Utils.findRequiredViewAsType(source, R.id.tv_kcsl, "field 'tvKcsl'", TextView.class);
    target.tvKccb = Utils.findRequiredViewAsType(source, R.id.tv_kccb, "field 'tvKccb'", TextView.class);
    target.tvKccbUnit = Utils.findRequiredViewAsType(source, R.id.tv_kccb_unit, "field 'tvKccbUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvKcsl = null;
    target.tvKccb = null;
    target.tvKccbUnit = null;

    this.target = null;
  }
}
