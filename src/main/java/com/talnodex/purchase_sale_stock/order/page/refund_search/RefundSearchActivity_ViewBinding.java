/*
 * Connects the search bar and status frame fields of a RefundSearchActivity to views found in a
 * source view, and clears them on unbind. Each instance binds one target and can be unbound once.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class RefundSearchActivity_ViewBinding<T extends RefundSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RefundSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when either view is absent or of another type, naming the field in the message.
    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.flStatus = null;

    this.target = null;
  }
}
