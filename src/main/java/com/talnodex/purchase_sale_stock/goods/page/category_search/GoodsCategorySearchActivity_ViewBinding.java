/*
 * Binds the search activity's search bar and status frame from its content view, and clears them
 * on unbind. Both lookups are required by id and by type, so the layout must provide a SearchBar
 * under sb_search and an HLayerFrameLayout under fl_status. Calling unbind a second time throws
 * because the target is already null.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

// Generated code from Butter Knife. Do not modify!
public class GoodsCategorySearchActivity_ViewBinding<T extends GoodsCategorySearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCategorySearchActivity_ViewBinding(T target, View source) {
    this.target = target;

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
