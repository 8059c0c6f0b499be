/*
 * Binds each of the ten view fields of CustomerOverDueListViewHolder to its view by id and clears
 * them again on unbind; ButterKnife.bind(this, itemView) in the holder's constructor resolves to
 * this class.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerOverDueListViewHolder_ViewBinding<T extends CustomerOverDueListViewHolder> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public CustomerOverDueListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout lacking any of these ids fails at bind
        // time.
        target.root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'root'", LinearLayout.class);
        target.tvFhNumber = Utils.findRequiredViewAsType(source, R.id.tv_fh_number, "field 'tvFhNumber'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvSendTime'", TextView.class);
        target.tvOverdueLength = Utils.findRequiredViewAsType(source, R.id.tv_overdue_length, "field 'tvOverdueLength'", TextView.class);
        target.tvPayLimit = Utils.findRequiredViewAsType(source, R.id.tv_pay_limit, "field 'tvPayLimit'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderOwner = Utils.findRequiredViewAsType(source, R.id.tv_order_owner, "field 'tvOrderOwner'", TextView.class);
        target.tvOrderDepartment = Utils.findRequiredViewAsType(source, R.id.tv_order_department, "field 'tvOrderDepartment'", TextView.class);
        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    }

    /**
     * Nulls every field so the holder no longer references the views; a second call finds target
     * null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.root = null;
        target.tvFhNumber = null;
        target.tvMoney = null;
        target.tvSendTime = null;
        target.tvOverdueLength = null;
        target.tvPayLimit = null;
        target.tvOrderNumber = null;
        target.tvOrderOwner = null;
        target.tvOrderDepartment = null;
        target.tvCash = null;

        this.target = null;
    }
}
