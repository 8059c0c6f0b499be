/*
 * Binds and releases the three @BindView fields of GoodsDeliverSummarySearchActivity, following
 * the ButterKnife Unbinder pattern.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class GoodsDeliverSummarySearchActivity_ViewBinding<T extends GoodsDeliverSummarySearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsDeliverSummarySearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all three ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    target.layerFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'layerFrameLayout'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.searchBar = null;
    target.layerFrameLayout = null;

    this.target = null;
  }
}
