/*
 * Assigns the ten view fields of CurrentScheduleViewHolder from a row view, looking each one up by
 * id and checking its type, and clears them in unbind. The holder's constructor triggers this
 * binding. No listeners are attached here, so unbinding only nulls the fields and the stored
 * target.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CurrentScheduleAdapter$CurrentScheduleViewHolder_ViewBinding<T extends CurrentScheduleAdapter.CurrentScheduleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CurrentScheduleAdapter$CurrentScheduleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different class; the
    // quoted description names the field in that error.
    target.rlScheduleItem = Utils.findRequiredViewAsType(source, R.id.rl_schedule_item, "field 'rlScheduleItem'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title, "field 'tvScheduleTitle'", TextView.class);
    target.tvExecutorName = Utils.findRequiredViewAsType(source, R.id.tv_executor_name, "field 'tvExecutorName'", TextView.class);
    // The divider is held as a plain View, so no type cast is needed.
    target.vDividerLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'vDividerLine'");
    target.llDelay = Utils.findRequiredViewAsType(source, R.id.ll_delay, "field 'llDelay'", LinearLayout.class);
    target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
    target.tvDelayUnit = Utils.findRequiredViewAsType(source, R.id.tv_delay_unit, "field 'tvDelayUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlScheduleItem = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvScheduleTitle = null;
    target.tvExecutorName = null;
    target.vDividerLine = null;
    target.llDelay = null;
    target.tvDelay = null;
    target.tvDelayUnit = null;

    this.target = null;
  }
}
