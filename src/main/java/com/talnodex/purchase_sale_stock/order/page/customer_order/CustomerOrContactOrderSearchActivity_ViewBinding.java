/*
 * Binds the search activity's search bar and status layer from the given source view. unbind nulls
 * both fields so the activity no longer holds the views, and a second unbind call throws
 * IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class CustomerOrContactOrderSearchActivity_ViewBinding<T extends CustomerOrContactOrderSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerOrContactOrderSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or has a different type, so initView can use these
    // fields right after ButterKnife.bind returns.
    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.flStatus = null;

    this.target = null;
  }
}
