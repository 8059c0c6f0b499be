/*
 * Binds the views of one multi-unit list row onto its view holder's fields and clears them again,
 * following the Butter Knife Unbinder pattern. The constructor looks each view up once in the row.
 * unbind nulls those fields so the holder stops referencing the row's views.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityModelListMultiUnitViewHolder_ViewBinding<T extends CommodityModelListMultiUnitViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected and
   * rejected.
   */
  protected T target;

  @UiThread
  public CommodityModelListMultiUnitViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks one of these ids, Butter Knife's Utils
    // throws and names the field given in the message string, so the field is never left null.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'tvBarCode'", TextView.class);
    target.llUnitCountContainer = Utils.findRequiredViewAsType(source, R.id.ll_unit_count_container, "field 'llUnitCountContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSelect = null;
    target.tvName = null;
    target.tvSpec = null;
    target.tvKeyword = null;
    target.tvNumber = null;
    target.tvBarCode = null;
    target.llUnitCountContainer = null;

    // Dropping the target reference makes any further unbind fail with the "already cleared"
    // exception above.
    this.target = null;
  }
}
