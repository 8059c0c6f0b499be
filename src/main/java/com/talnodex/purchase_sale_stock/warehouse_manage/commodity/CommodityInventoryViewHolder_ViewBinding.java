/*
 * Binds CommodityInventoryViewHolder's annotated fields to views found in the row's root view and
 * routes clicks on the settings icon to the holder's onViewClicked(). Every lookup happens in the
 * constructor and throws when a required view is missing or of the wrong type. unbind() nulls
 * every bound field, removes the settings icon's click listener and clears the target, so a second
 * unbind() throws.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityInventoryViewHolder_ViewBinding<T extends CommodityInventoryViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value means the bindings were released.
   */
  protected T target;

  /**
   * Held separately so unbind() can still remove the listener after the holder's field has been
   * nulled.
   */
  private View viewCommodityItemSettings;

  @UiThread
  public CommodityInventoryViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commodityItemName = Utils.findRequiredViewAsType(source, R.id.commodity_item_name, "field 'commodityItemName'", TextView.class);
    // This view serves both the commodityItemSettings field and the click handler, so it is looked
    // up once, cast, and kept for unbind().
    view = Utils.findRequiredView(source, R.id.commodity_item_settings, "field 'commodityItemSettings' and method 'onViewClicked'");
    target.commodityItemSettings = Utils.castView(view, R.id.commodity_item_settings, "field 'commodityItemSettings'", ImageView.class);
    viewCommodityItemSettings = view;
    // Debounced: a repeat tap arriving before the previous one is handled is dropped, so
    // onViewClicked fires once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each remaining lookup throws if the id is absent or the view is not of the requested class;
    // the quoted text names the field in that error.
    target.commodityItemWarehouse = Utils.findRequiredViewAsType(source, R.id.commodity_item_warehouse, "field 'commodityItemWarehouse'", TextView.class);
    target.commodityItemZtl = Utils.findRequiredViewAsType(source, R.id.commodity_item_ztl, "field 'commodityItemZtl'", TextView.class);
    target.commodityItemYgl = Utils.findRequiredViewAsType(source, R.id.commodity_item_ygl, "field 'commodityItemYgl'", TextView.class);
    target.commodityItemKcl = Utils.findRequiredViewAsType(source, R.id.commodity_item_kcl, "field 'commodityItemKcl'", TextView.class);
    target.commodityItemKykcl = Utils.findRequiredViewAsType(source, R.id.commodity_item_kykcl, "field 'commodityItemKykcl'", TextView.class);
    target.commodityItemDownLimit = Utils.findRequiredViewAsType(source, R.id.commodity_item_down_limit, "field 'commodityItemDownLimit'", TextView.class);
    target.commodityItemUpLimit = Utils.findRequiredViewAsType(source, R.id.commodity_item_up_limit, "field 'commodityItemUpLimit'", TextView.class);
    target.commodityItemKclLable = Utils.findRequiredViewAsType(source, R.id.commodity_item_kcl_lable, "field 'commodityItemKclLable'", TextView.class);
    target.commodityItemYglLable = Utils.findRequiredViewAsType(source, R.id.commodity_item_ygl_lable, "field 'commodityItemYglLable'", TextView.class);
    target.commodityItemKykclLable = Utils.findRequiredViewAsType(source, R.id.commodity_item_kykcl_lable, "field 'commodityItemKykclLable'", TextView.class);
    target.commodityItemZtlLable = Utils.findRequiredViewAsType(source, R.id.commodity_item_ztl_lable, "field 'commodityItemZtlLable'", TextView.class);
    target.commodityItemDownLimitLable = Utils.findRequiredViewAsType(source, R.id.commodity_item_down_limit_lable, "field 'commodityItemDownLimitLable'", TextView.class);
    target.commodityItemUpLimitLable = Utils.findRequiredViewAsType(source, R.id.commodity_item_up_limit_lable, "field 'commodityItemUpLimitLable'", TextView.class);
    // groupAll must be a ConstraintLayout Group; the holder hides it when limits are not shown.
    target.groupAll = Utils.findRequiredViewAsType(source, R.id.group_all, "field 'groupAll'", Group.class);
    target.imgAlertUp = Utils.findRequiredViewAsType(source, R.id.img_alert_up, "field 'imgAlertUp'", ImageView.class);
    target.imgAlertDown = Utils.findRequiredViewAsType(source, R.id.img_alert_down, "field 'imgAlertDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commodityItemName = null;
    target.commodityItemSettings = null;
    target.commodityItemWarehouse = null;
    target.commodityItemZtl = null;
    target.commodityItemYgl = null;
    target.commodityItemKcl = null;
    target.commodityItemKykcl = null;
    target.commodityItemDownLimit = null;
    target.commodityItemUpLimit = null;
    target.commodityItemKclLable = null;
    target.commodityItemYglLable = null;
    target.commodityItemKykclLable = null;
    target.commodityItemZtlLable = null;
    target.commodityItemDownLimitLable = null;
    target.commodityItemUpLimitLable = null;
    target.groupAll = null;
    target.imgAlertUp = null;
    target.imgAlertDown = null;

    // The anonymous listener captures the holder; removing it drops that reference from the icon
    // view.
    viewCommodityItemSettings.setOnClickListener(null);
    viewCommodityItemSettings = null;

    this.target = null;
  }
}
