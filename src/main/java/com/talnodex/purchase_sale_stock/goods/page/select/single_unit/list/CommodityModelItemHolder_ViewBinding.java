/*
 * ButterKnife view binding for CommodityModelItemHolder. The constructor looks up twenty child
 * views of the item's root view by resource id and stores each in a field of the holder, so the
 * holder can fill them without repeated lookups. unbind() clears every one of those fields and
 * drops the holder reference, and it may run only once per binding instance.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.widget.NumberPicker;

/**
 * Type parameter T lets the same binding serve CommodityModelItemHolder and any subclass, with
 * fields assigned straight on the holder instance.
 */
public class CommodityModelItemHolder_ViewBinding<T extends CommodityModelItemHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind(); it is null afterwards and serves as the "already
   * unbound" marker.
   */
  protected T target;

  /**
   * Must run on the UI thread, after the item layout is inflated into source; every lookup below
   * searches only under source.
   */
  @UiThread
  public CommodityModelItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // from the layout, and it also fails if the view is not of the given class. A layout missing
    // any of these ids therefore fails at bind time, not later in use.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.gs_iv_goods, "field 'imageView'", ImageView.class);
    target.spec_item_title = Utils.findRequiredViewAsType(source, R.id.spec_item_title, "field 'spec_item_title'", TextView.class);
    target.spec_item_tags_group = Utils.findRequiredViewAsType(source, R.id.spec_item_tags_group, "field 'spec_item_tags_group'", ViewGroup.class);
    target.spec_item_promotion_tags_group = Utils.findRequiredViewAsType(source, R.id.spec_item_promotion_tags_group, "field 'spec_item_promotion_tags_group'", LinearLayout.class);
    target.spec_item_promotion_details = Utils.findRequiredViewAsType(source, R.id.spec_item_promotion_details, "field 'spec_item_promotion_details'", PromotionConditionAndReachVIew.class);
    target.spec_item_promotion_status = Utils.findRequiredViewAsType(source, R.id.spec_item_promotion_status, "field 'spec_item_promotion_status'", PromotionConditionAndReachVIew.class);
    target.spec_item_price = Utils.findRequiredViewAsType(source, R.id.spec_item_price, "field 'spec_item_price'", TextView.class);
    target.spec_item_price2 = Utils.findRequiredViewAsType(source, R.id.spec_item_price2, "field 'spec_item_price2'", TextView.class);
    target.tv_status_storage_deficiency = Utils.findRequiredViewAsType(source, R.id.tv_status_storage_deficiency, "field 'tv_status_storage_deficiency'", TextView.class);
    target.tv_status_delete = Utils.findRequiredViewAsType(source, R.id.tv_status_delete, "field 'tv_status_delete'", TextView.class);
    target.rl_price_spec = Utils.findRequiredViewAsType(source, R.id.rl_price_spec, "field 'rl_price_spec'", RelativeLayout.class);
    // No cast is requested, so rl_price_no_spec, spec_item_line and spec_item_group are typed only
    // as View and may be any widget in the layout.
    target.rl_price_no_spec = Utils.findRequiredView(source, R.id.rl_price_no_spec, "field 'rl_price_no_spec'");
    target.numberPicker = Utils.findRequiredViewAsType(source, R.id.spec_item_np, "field 'numberPicker'", NumberPicker.class);
    target.spec_item_line = Utils.findRequiredView(source, R.id.spec_item_line, "field 'spec_item_line'");
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", ConstraintLayout.class);
    target.spec_item_group = Utils.findRequiredView(source, R.id.spec_item_group, "field 'spec_item_group'");
    target.spec_item_count = Utils.findRequiredViewAsType(source, R.id.spec_item_count, "field 'spec_item_count'", TextView.class);
    target.tvLimitDesc = Utils.findRequiredViewAsType(source, R.id.tv_limit_desc, "field 'tvLimitDesc'", TextView.class);
    target.tvStatusNoEdit = Utils.findRequiredViewAsType(source, R.id.tv_status_no_edit, "field 'tvStatusNoEdit'", TextView.class);
    target.specItemPriceOriginal = Utils.findRequiredViewAsType(source, R.id.spec_item_price_original, "field 'specItemPriceOriginal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.spec_item_title = null;
    target.spec_item_tags_group = null;
    target.spec_item_promotion_tags_group = null;
    target.spec_item_promotion_details = null;
    target.spec_item_promotion_status = null;
    target.spec_item_price = null;
    target.spec_item_price2 = null;
    target.tv_status_storage_deficiency = null;
    target.tv_status_delete = null;
    target.rl_price_spec = null;
    target.rl_price_no_spec = null;
    target.numberPicker = null;
    target.spec_item_line = null;
    target.rlRoot = null;
    target.spec_item_group = null;
    target.spec_item_count = null;
    target.tvLimitDesc = null;
    target.tvStatusNoEdit = null;
    target.specItemPriceOriginal = null;

    // Cleared last so a failure above leaves the binding still marked as bound.
    this.target = null;
  }
}
