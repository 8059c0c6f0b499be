/*
 * Binds the search bar and status layout fields of WarehouseTransferSearchActivity to views in its
 * layout, and clears them again on unbind.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class WarehouseTransferSearchActivity_ViewBinding<T extends WarehouseTransferSearchActivity> implements Unbinder {

  protected T target;

  @UiThread
  public WarehouseTransferSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view with that id is missing or is not of the given type, and
    // names the field in the message.
    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.flStatus = null;

    this.target = null;
  }
}
