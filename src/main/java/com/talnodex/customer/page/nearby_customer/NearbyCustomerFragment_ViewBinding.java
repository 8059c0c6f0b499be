/*
 * Connects the fragment's three annotated view fields to views found by resource id in the given
 * root. Each lookup requires the view to exist and have the declared type. unbind sets those
 * fields to null so the fragment no longer holds the views.
 */
package com.talnodex.customer.page.nearby_customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;

public class NearbyCustomerFragment_ViewBinding<T extends NearbyCustomerFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NearbyCustomerFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvCustomers = Utils.findRequiredViewAsType(source, R.id.rv_customers, "field 'rvCustomers'", IRecyclerView.class);
        target.llEmptyContainer = Utils.findRequiredViewAsType(source, R.id.ll_empty_container, "field 'llEmptyContainer'", LinearLayout.class);
        target.suvServerState = Utils.findRequiredViewAsType(source, R.id.suv_server_state, "field 'suvServerState'", ServerUpdatingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvCustomers = null;
        target.llEmptyContainer = null;
        target.suvServerState = null;

        this.target = null;
    }
}
