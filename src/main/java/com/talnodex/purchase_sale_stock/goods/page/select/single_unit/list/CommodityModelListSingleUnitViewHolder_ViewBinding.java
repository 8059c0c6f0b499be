/*
 * Binds the holder's six annotated view fields to the views with matching ids under the source
 * view, and clears them again on unbind. Utils.findRequiredViewAsType throws if a required view is
 * absent or has another type, so a row layout must contain all six ids with the expected widget
 * classes.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.select.SelectBar;

public class CommodityModelListSingleUnitViewHolder_ViewBinding<T extends CommodityModelListSingleUnitViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommodityModelListSingleUnitViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.sbUnit = Utils.findRequiredViewAsType(source, R.id.sb_unit, "field 'sbUnit'", SelectBar.class);
    target.npCount = Utils.findRequiredViewAsType(source, R.id.np_count, "field 'npCount'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSelect = null;
    target.tvName = null;
    target.tvSpec = null;
    target.tvNumber = null;
    target.sbUnit = null;
    target.npCount = null;

    // Dropping the target reference makes a repeated unbind detectable.
    this.target = null;
  }
}
