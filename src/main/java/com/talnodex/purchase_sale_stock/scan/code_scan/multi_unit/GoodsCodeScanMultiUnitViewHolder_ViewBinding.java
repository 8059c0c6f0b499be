/*
 * Connects the holder's annotated view fields to views in the item layout and clears them again on
 * unbind; each lookup requires the view to exist with the expected type.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCodeScanMultiUnitViewHolder_ViewBinding<T extends GoodsCodeScanMultiUnitViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCodeScanMultiUnitViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field if the id is missing or its view has the
    // wrong type.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.llUnitCountContainer = Utils.findRequiredViewAsType(source, R.id.ll_unit_count_container, "field 'llUnitCountContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first unbind clears
    // target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDelete = null;
    target.tvName = null;
    target.tvSpec = null;
    target.tvNumber = null;
    target.llUnitCountContainer = null;

    this.target = null;
  }
}
