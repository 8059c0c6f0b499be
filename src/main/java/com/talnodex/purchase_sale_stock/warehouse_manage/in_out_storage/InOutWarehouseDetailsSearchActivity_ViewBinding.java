/*
 * Binds InOutWarehouseDetailsSearchActivity's search bar and status frame fields to views under
 * the given root, and nulls them again on unbind. The ButterKnife lookup throws when a required
 * view is missing or has the wrong type, naming the field in the message.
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

public class InOutWarehouseDetailsSearchActivity_ViewBinding<T extends InOutWarehouseDetailsSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InOutWarehouseDetailsSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; after the first call target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.flStatus = null;

    this.target = null;
  }
}
