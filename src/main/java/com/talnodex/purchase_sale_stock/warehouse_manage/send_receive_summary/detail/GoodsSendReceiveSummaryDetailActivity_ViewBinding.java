/*
 * Binds the activity's annotated view fields. The constructor looks up each field by id under the
 * given root view and casts it to the field's type, and unbind clears all of them again.
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, with the quoted
 * field description in the message, so every id listed must exist in the inflated layout. The
 * fields set here must stay in step with the activity's @BindView fields.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget.GoodsDeliverSummaryDetailTableView;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget.ProductDeliverySummaryItemView;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class GoodsSendReceiveSummaryDetailActivity_ViewBinding<T extends GoodsSendReceiveSummaryDetailActivity> implements Unbinder {
  /**
   * Held until unbind. A null value afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public GoodsSendReceiveSummaryDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.productNameItemView = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productNameItemView'", ProductDeliverySummaryItemView.class);
    target.modelCodeTextView = Utils.findRequiredViewAsType(source, R.id.model_code, "field 'modelCodeTextView'", TextView.class);
    target.productSpecItemView = Utils.findRequiredViewAsType(source, R.id.product_spec, "field 'productSpecItemView'", ProductDeliverySummaryItemView.class);
    target.contentContainerView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerView'", HLayerFrameLayout.class);
    target.goodsDeliverSummaryDetailTableView = Utils.findRequiredViewAsType(source, R.id.deliver_detail_list, "field 'goodsDeliverSummaryDetailTableView'", GoodsDeliverSummaryDetailTableView.class);
    target.warehouseName = Utils.findRequiredViewAsType(source, R.id.warehouse_name, "field 'warehouseName'", ProductDeliverySummaryItemView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", ProductDeliverySummaryItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productNameItemView = null;
    target.modelCodeTextView = null;
    target.productSpecItemView = null;
    target.contentContainerView = null;
    target.goodsDeliverSummaryDetailTableView = null;
    target.warehouseName = null;
    target.time = null;

    // Dropping the reference releases the activity from this object and makes any later unbind
    // throw.
    this.target = null;
  }
}
