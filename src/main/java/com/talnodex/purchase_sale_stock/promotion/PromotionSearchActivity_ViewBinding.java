/*
 * Connects PromotionSearchActivity's sbSearch and flStatus fields to the sb_search and fl_status
 * views found in source, failing if either view is missing or has the wrong type; unbind clears
 * both fields and the target reference.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class PromotionSearchActivity_ViewBinding<T extends PromotionSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PromotionSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.flStatus = null;

    this.target = null;
  }
}
