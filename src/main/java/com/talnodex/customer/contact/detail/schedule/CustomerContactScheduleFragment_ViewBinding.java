/*
 * Binds the fragment's recycler and status view from the inflated layout and clears them on
 * unbind. The constructor looks up both views by id with a type check and throws if either is
 * missing. unbind sets both fields and the target to null, so a second unbind throws.
 */
package com.talnodex.customer.contact.detail.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.customer.page.detail.workrecord.NetStatusView;
import com.talnodex.mgm.jdy.R;

public class CustomerContactScheduleFragment_ViewBinding<T extends CustomerContactScheduleFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CustomerContactScheduleFragment_ViewBinding(T target2, View source) {
        this.target = target2;
        target2.rvSchedules = Utils.findRequiredViewAsType(source, R.id.rv_schedules, "field 'rvSchedules'", IRecyclerView.class);
        target2.nstStatus = Utils.findRequiredViewAsType(source, R.id.nst_status, "field 'nstStatus'", NetStatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target2.rvSchedules = null;
        target2.nstStatus = null;
        this.target = null;
    }
}
