/*
 * Puts the six view fields of a CurrentScheduleViewHolder in place from a source view and clears
 * them again. The constructor finds each id through Butter Knife's Utils.findRequiredViewAsType,
 * which throws if a view is missing or has the wrong type, so the source must hold all six ids.
 * The field name is used in that error message. unbind nulls the same six fields and then drops
 * the target, so a binding can be released only once.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;

public class CustomerWorkRecordFragment$CurrentScheduleViewHolder_ViewBinding<T extends CustomerWorkRecordFragment.CurrentScheduleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkRecordFragment$CurrentScheduleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAllSchedule = Utils.findRequiredViewAsType(source, R.id.tv_all_schedule, "field 'tvAllSchedule'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvCurrentSchedules = Utils.findRequiredViewAsType(source, R.id.rv_current_schedules, "field 'rvCurrentSchedules'", RecyclerView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.suvCurrentSchedule = Utils.findRequiredViewAsType(source, R.id.sue_current_schedule, "field 'suvCurrentSchedule'", ServerUpdatingView.class);
    target.nstStatus = Utils.findRequiredViewAsType(source, R.id.nst_status, "field 'nstStatus'", NetStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at the end, so a second call stops here with an exception
    // instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAllSchedule = null;
    target.tvTitle = null;
    target.rvCurrentSchedules = null;
    target.llEmptyView = null;
    target.suvCurrentSchedule = null;
    target.nstStatus = null;

    this.target = null;
  }
}
