/*
 * Connects a GoodsSearchActivity to its content view by looking up the search bar and status frame
 * by id into the activity's fields; unbind nulls both fields and then drops the target.
 */
package com.talnodex.purchase_sale_stock.goods.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class GoodsSearchActivity_ViewBinding<T extends GoodsSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.flStatus = null;

    this.target = null;
  }
}
