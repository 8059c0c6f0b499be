/*
 * Binds the search screen's search bar and layered content container onto the activity's fields
 * for ButterKnife.bind. findRequiredViewAsType fails if either view is missing or has the wrong
 * type. unbind nulls both fields and throws if called a second time.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class CommodityInventorySearchActivity_ViewBinding<T extends CommodityInventorySearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CommodityInventorySearchActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
        target.layerFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'layerFrameLayout'", HLayerFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchBar = null;
        target.layerFrameLayout = null;

        this.target = null;
    }
}
