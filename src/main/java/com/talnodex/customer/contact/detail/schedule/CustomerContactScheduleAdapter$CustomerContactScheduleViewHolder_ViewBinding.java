/*
 * Connects the views in one schedule row to the fields of a CustomerContactScheduleViewHolder,
 * then clears them again. The constructor looks up each of the thirteen row views by its layout
 * id, checks its type, and stores it in the matching holder field. unbind sets those same fields
 * to null and drops the holder reference, so each binding can be unbound only once.
 */
package com.talnodex.customer.contact.detail.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

public class CustomerContactScheduleAdapter$CustomerContactScheduleViewHolder_ViewBinding<T extends CustomerContactScheduleAdapter.CustomerContactScheduleViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CustomerContactScheduleAdapter$CustomerContactScheduleViewHolder_ViewBinding(T target2, View source) {
        this.target = target2;
        target2.tvScheduleTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tvScheduleTime'", TextView.class);
        target2.tvScheduleState = Utils.findRequiredViewAsType(source, R.id.tv_schedule_state, "field 'tvScheduleState'", TextView.class);
        target2.tvScheduleName = Utils.findRequiredViewAsType(source, R.id.tv_schedule_name, "field 'tvScheduleName'", TextView.class);
        // The view is looked up as a TextView because that is the type this holder field is
        // declared with.
        target2.ivScheduleType = Utils.findRequiredViewAsType(source, R.id.iv_schedule_type, "field 'ivScheduleType'", TextView.class);
        target2.tvScheduleExecutors = Utils.findRequiredViewAsType(source, R.id.tv_schedule_executors, "field 'tvScheduleExecutors'", AutoEllipsisTextView.class);
        target2.tvScheduleReportToday = Utils.findRequiredViewAsType(source, R.id.tv_schedule_report_today, "field 'tvScheduleReportToday'", TextView.class);
        target2.rlScheduleLayout = Utils.findRequiredViewAsType(source, R.id.rl_schedule_layout, "field 'rlScheduleLayout'", RelativeLayout.class);
        // No type is passed here, since the divider's holder field is a plain View.
        target2.vDividerLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'vDividerLine'");
        target2.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        target2.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target2.llDelay = Utils.findRequiredViewAsType(source, R.id.ll_delay, "field 'llDelay'", LinearLayout.class);
        target2.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
        target2.tvDelayUnit = Utils.findRequiredViewAsType(source, R.id.tv_delay_unit, "field 'tvDelayUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target2 = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound at
        // most once.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target2.tvScheduleTime = null;
        target2.tvScheduleState = null;
        target2.tvScheduleName = null;
        target2.ivScheduleType = null;
        target2.tvScheduleExecutors = null;
        target2.tvScheduleReportToday = null;
        target2.rlScheduleLayout = null;
        target2.vDividerLine = null;
        target2.llHeader = null;
        target2.tvContent = null;
        target2.llDelay = null;
        target2.tvDelay = null;
        target2.tvDelayUnit = null;
        // Clearing the holder reference is what makes any later unbind call fail the check above.
        this.target = null;
    }
}
