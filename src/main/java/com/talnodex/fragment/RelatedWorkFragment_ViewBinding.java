/*
 * Connects RelatedWorkFragment's view fields to the views of its inflated layout and routes taps
 * on its eight clickable entries to the fragment's onClick. ButterKnife.bind constructs it with
 * the fragment and the root view, and the fragment keeps it as its Unbinder. The constructor looks
 * up each id, type-checks it and stores it in the fragment, keeping a private reference to every
 * clickable view. unbind later clears the fragment's fields, detaches those listeners and drops
 * the target, so it may run only once.
 */
package com.talnodex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class RelatedWorkFragment_ViewBinding<T extends RelatedWorkFragment> implements Unbinder {
  /**
   * Fragment being bound; it is non-null from construction until unbind, which uses that to reject
   * a second call.
   */
  protected T target;

  /**
   * Each clickable view is also kept here because unbind nulls the fragment's fields first and
   * still needs these references to remove the listeners.
   */
  private View viewProject;

  private View viewOrder;

  private View viewChargeback;

  private View viewCrmProject;

  private View viewApprove;

  private View viewDiary;

  private View viewAttendance;

  private View viewHistoryLocation;

  @UiThread
  public RelatedWorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the description string if the id is absent from the layout, and
    // castView throws if the view is not a TextView, so a layout mismatch surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.ll_project, "field 'll_project' and method 'onClick'");
    target.ll_project = Utils.castView(view, R.id.ll_project, "field 'll_project'", TextView.class);
    viewProject = view;
    // Each entry gets its own DebouncingOnClickListener, which ignores taps arriving in quick
    // succession, and all of them forward to the one onClick that switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Divider views get no listener and no private reference, since only their visibility is
    // changed.
    target.project_line = Utils.findRequiredView(source, R.id.project_line, "field 'project_line'");
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onClick'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", TextView.class);
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.orderLine = Utils.findRequiredView(source, R.id.order_line, "field 'orderLine'");
    view = Utils.findRequiredView(source, R.id.ll_chargeback, "field 'llChargeback' and method 'onClick'");
    target.llChargeback = Utils.castView(view, R.id.ll_chargeback, "field 'llChargeback'", TextView.class);
    viewChargeback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chargebackLine = Utils.findRequiredView(source, R.id.chargeback_line, "field 'chargebackLine'");
    // The CRM project row is cast to LinearLayout to match its field type, and it has no divider.
    view = Utils.findRequiredView(source, R.id.crm_project, "field 'llCrmProject' and method 'onClick'");
    target.llCrmProject = Utils.castView(view, R.id.crm_project, "field 'llCrmProject'", LinearLayout.class);
    viewCrmProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_approve, "field 'll_approve' and method 'onClick'");
    target.ll_approve = Utils.castView(view, R.id.ll_approve, "field 'll_approve'", TextView.class);
    viewApprove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.approve_line = Utils.findRequiredView(source, R.id.approve_line, "field 'approve_line'");
    view = Utils.findRequiredView(source, R.id.ll_diary, "field 'll_diary' and method 'onClick'");
    target.ll_diary = Utils.castView(view, R.id.ll_diary, "field 'll_diary'", TextView.class);
    viewDiary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.diary_line = Utils.findRequiredView(source, R.id.diary_line, "field 'diary_line'");
    view = Utils.findRequiredView(source, R.id.ll_attendance, "field 'll_attendance' and method 'onClick'");
    target.ll_attendance = Utils.castView(view, R.id.ll_attendance, "field 'll_attendance'", TextView.class);
    viewAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.attendance_line = Utils.findRequiredView(source, R.id.attendance_line, "field 'attendance_line'");
    view = Utils.findRequiredView(source, R.id.ll_history_location, "field 'll_history_location' and method 'onClick'");
    target.ll_history_location = Utils.castView(view, R.id.ll_history_location, "field 'll_history_location'", TextView.class);
    viewHistoryLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must run at most once; a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields lets the destroyed view hierarchy be released while the
    // fragment itself lives on.
    target.ll_project = null;
    target.project_line = null;
    target.llOrder = null;
    target.orderLine = null;
    target.llChargeback = null;
    target.chargebackLine = null;
    target.llCrmProject = null;
    target.ll_approve = null;
    target.approve_line = null;
    target.ll_diary = null;
    target.diary_line = null;
    target.ll_attendance = null;
    target.attendance_line = null;
    target.ll_history_location = null;

    // Removing the listeners stops the views from holding anonymous listeners that capture the
    // fragment.
    viewProject.setOnClickListener(null);
    viewProject = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewChargeback.setOnClickListener(null);
    viewChargeback = null;
    viewCrmProject.setOnClickListener(null);
    viewCrmProject = null;
    viewApprove.setOnClickListener(null);
    viewApprove = null;
    viewDiary.setOnClickListener(null);
    viewDiary = null;
    viewAttendance.setOnClickListener(null);
    viewAttendance = null;
    viewHistoryLocation.setOnClickListener(null);
    viewHistoryLocation = null;

    // Dropping the target marks the binding as cleared.
    this.target = null;
  }
}
