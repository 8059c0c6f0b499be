/*
 * Binds the list and the empty view of SubscriptionListFragment from the inflated root, in the
 * ButterKnife pattern. The fragment wires the header click itself, so no listeners are set here.
 */
package com.talnodex.homepage.addsubscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.homepage.widget.recyclerview.WrapRecyclerView;
import com.talnodex.mgm.jdy.R;

public class SubscriptionListFragment_ViewBinding<T extends SubscriptionListFragment>
        implements Unbinder {
    protected T target;

    @UiThread
    public SubscriptionListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvSubscriptionList = Utils.findRequiredViewAsType(source, R.id.rv_subscription_list, "field 'rvSubscriptionList'", WrapRecyclerView.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvSubscriptionList = null;
        target.llEmptyView = null;

        this.target = null;
    }
}
