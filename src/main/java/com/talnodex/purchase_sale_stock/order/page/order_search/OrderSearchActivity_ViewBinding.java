/*
 * Binds OrderSearchActivity's two view fields by looking up each ID in the source view and
 * checking its type, and unbinds by setting both fields to null. unbind may run only once: it
 * clears the target reference at the end, so a second call throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.order.page.order_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class OrderSearchActivity_ViewBinding<T extends OrderSearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public OrderSearchActivity_ViewBinding(T target, View source) {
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
