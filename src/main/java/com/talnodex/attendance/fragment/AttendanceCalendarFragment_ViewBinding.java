/*
 * Connects an AttendanceCalendarFragment to its views. The constructor looks up eleven views in
 * the source view by resource id and stores each one in the matching target field, and unbind()
 * sets those same fields back to null. findRequiredViewAsType fails with an IllegalStateException
 * naming the quoted field when a view is missing or has the wrong type, so the layout must contain
 * all eleven ids. The target reference is the only state: unbind() clears it, so unbind must be
 * called exactly once.
 */
package com.talnodex.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class AttendanceCalendarFragment_ViewBinding<T extends AttendanceCalendarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceCalendarFragment_ViewBinding(T target, View source) {
    // Kept so unbind() knows which fragment's fields to clear; it is also the flag that marks the
    // binding as still live.
    this.target = target;

    target.ivEmployeeHead = Utils.findRequiredViewAsType(source, R.id.iv_employee_head, "field 'ivEmployeeHead'", ImageView.class);
    target.tvEmployeeName = Utils.findRequiredViewAsType(source, R.id.tv_employee_name, "field 'tvEmployeeName'", TextView.class);
    target.rlCalendarContainer = Utils.findRequiredViewAsType(source, R.id.rl_calendar_container, "field 'rlCalendarContainer'", RelativeLayout.class);
    target.rvAttendance = Utils.findRequiredViewAsType(source, R.id.rv_attendance, "field 'rvAttendance'", RecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.rvApproves = Utils.findRequiredViewAsType(source, R.id.rv_approves, "field 'rvApproves'", RecyclerView.class);
    target.tvSumTitle = Utils.findRequiredViewAsType(source, R.id.tv_sum_title, "field 'tvSumTitle'", TextView.class);
    target.loadingProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'loadingProgressbar'", ProgressBar.class);
    target.llApprove = Utils.findRequiredViewAsType(source, R.id.ll_approve, "field 'llApprove'", LinearLayout.class);
    target.flScrollStatus = Utils.findRequiredViewAsType(source, R.id.fl_scroll_status, "field 'flScrollStatus'", HLayerFrameLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(). The check runs before any field is touched, so a repeated
    // call leaves the fragment unchanged.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivEmployeeHead = null;
    target.tvEmployeeName = null;
    target.rlCalendarContainer = null;
    target.rvAttendance = null;
    target.flStatus = null;
    target.rvApproves = null;
    target.tvSumTitle = null;
    target.loadingProgressbar = null;
    target.llApprove = null;
    target.flScrollStatus = null;
    target.llContainer = null;

    // Dropping the reference lets the fragment be released and arms the guard above for any later
    // call.
    this.target = null;
  }
}
