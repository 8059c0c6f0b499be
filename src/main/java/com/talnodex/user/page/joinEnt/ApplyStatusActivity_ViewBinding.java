/*
 * Connects ApplyStatusActivity's annotated fields and its onClick method to the views in a layout.
 * The constructor looks up each id in source, stores the cast view in the matching target field,
 * and gives the four clickable views listeners that forward to target.onClick. unbind reverses
 * this by nulling the fields, detaching those listeners and dropping the target. It may be called
 * only once per binding.
 */
package com.talnodex.user.page.joinEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ApplyStatusActivity_ViewBinding<T extends ApplyStatusActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * These references exist so that unbind can remove the listeners attached in the constructor.
   */
  private View viewRemindAgain;

  private View viewRefreshOrApply;

  private View viewCancelApply;

  private View viewBack;

  @UiThread
  public ApplyStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text is used in that error message.
    target.ciEnterpriseIcon = Utils.findRequiredViewAsType(source, R.id.ci_enterprise_icon, "field 'ciEnterpriseIcon'", ImageView.class);
    target.tvEnterpriseName = Utils.findRequiredViewAsType(source, R.id.tv_ent_name, "field 'tvEnterpriseName'", TextView.class);
    target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.tv_manager_name, "field 'tvManagerName'", TextView.class);
    target.tvEmployeeCount = Utils.findRequiredViewAsType(source, R.id.tv_employee_count, "field 'tvEmployeeCount'", TextView.class);
    target.tvEstablishDate = Utils.findRequiredViewAsType(source, R.id.tv_establish_date, "field 'tvEstablishDate'", TextView.class);
    target.tvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'tvApplyStatus'", TextView.class);
    // Each clickable view is looked up once, cast into the target field and kept here.
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run.
    view = Utils.findRequiredView(source, R.id.tv_remind_again, "field 'tvRemindAgain' and method 'onClick'");
    target.tvRemindAgain = Utils.castView(view, R.id.tv_remind_again, "field 'tvRemindAgain'", TextView.class);
    viewRemindAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_refresh_or_apply, "field 'btRefreshOrApply' and method 'onClick'");
    target.btRefreshOrApply = Utils.castView(view, R.id.bt_refresh_or_apply, "field 'btRefreshOrApply'", Button.class);
    viewRefreshOrApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel_apply, "field 'btCancelApply' and method 'onClick'");
    target.btCancelApply = Utils.castView(view, R.id.bt_cancel_apply, "field 'btCancelApply'", Button.class);
    viewCancelApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlApplyStatus = Utils.findRequiredViewAsType(source, R.id.rl_apply_status, "field 'rlApplyStatus'", RelativeLayout.class);
    target.llRejectInfo = Utils.findRequiredViewAsType(source, R.id.ll_reject_info, "field 'llRejectInfo'", LinearLayout.class);
    target.tvRejectReason = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'tvRejectReason'", TextView.class);
    // tv_back is needed only for its click, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than on a null pointer further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ciEnterpriseIcon = null;
    target.tvEnterpriseName = null;
    target.tvManagerName = null;
    target.tvEmployeeCount = null;
    target.tvEstablishDate = null;
    target.tvApplyStatus = null;
    target.tvRemindAgain = null;
    target.btRefreshOrApply = null;
    target.btCancelApply = null;
    target.rlApplyStatus = null;
    target.llRejectInfo = null;
    target.tvRejectReason = null;

    // Detaching the listeners stops later clicks from reaching onClick on a target whose view
    // fields are now null.
    viewRemindAgain.setOnClickListener(null);
    viewRemindAgain = null;
    viewRefreshOrApply.setOnClickListener(null);
    viewRefreshOrApply = null;
    viewCancelApply.setOnClickListener(null);
    viewCancelApply = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
