/*
 * Binds the eleven view fields of a CurrentScheduleViewHolder to views found under a given root
 * view, and clears those fields again on unbind. The constructor looks up each view by id and
 * checks its type, then stores it in the holder. unbind() nulls every field and forgets the
 * holder, so a binding can be cleared only once.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.customer.page.detail.workrecord.NetStatusView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;

public class CustomerContactWorkRecordFragment$CurrentScheduleViewHolder_ViewBinding<T extends CustomerContactWorkRecordFragment.CurrentScheduleViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind() runs; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each lookup throws if the id has no view under source or the view has the wrong type, and the
   * quoted text names the field in the error, so a layout missing any of these ids fails here
   * rather than later.
   */
  @UiThread
  public CustomerContactWorkRecordFragment$CurrentScheduleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAllSchedule = Utils.findRequiredViewAsType(source, R.id.tv_all_schedule, "field 'tvAllSchedule'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title, "field 'tvScheduleTitle'", TextView.class);
    target.tvExecutorName = Utils.findRequiredViewAsType(source, R.id.tv_executor_name, "field 'tvExecutorName'", TextView.class);
    target.rlScheduleItem = Utils.findRequiredViewAsType(source, R.id.rl_schedule_item, "field 'rlScheduleItem'", RelativeLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.suvCurrentSchedule = Utils.findRequiredViewAsType(source, R.id.sue_current_schedule, "field 'suvCurrentSchedule'", ServerUpdatingView.class);
    target.nstStatus = Utils.findRequiredViewAsType(source, R.id.nst_status, "field 'nstStatus'", NetStatusView.class);
  }

  /**
   * Nulls every field set in the constructor so the holder no longer holds views from the old
   * layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAllSchedule = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvTitle = null;
    target.tvScheduleTitle = null;
    target.tvExecutorName = null;
    target.rlScheduleItem = null;
    target.llEmptyView = null;
    target.suvCurrentSchedule = null;
    target.nstStatus = null;

    // Clearing target makes a second unbind() call fail at the null check above.
    this.target = null;
  }
}
