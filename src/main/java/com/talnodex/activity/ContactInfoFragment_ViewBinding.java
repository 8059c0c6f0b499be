/*
 * Connects ContactInfoFragment's four annotated fields to their views and sends clicks on
 * role_container to editRole through a debouncing listener. unbind clears those fields and the
 * listener, and clears target, so a second unbind throws IllegalStateException.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ContactInfoFragment_ViewBinding<T extends ContactInfoFragment> implements Unbinder {
  protected T target;

  private View role_container;

  @UiThread
  public ContactInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRoleDetailTextView = Utils.findRequiredViewAsType(source, R.id.role_detail, "field 'mRoleDetailTextView'", TextView.class);
    target.mRoleEditView = Utils.findRequiredView(source, R.id.role_edit, "field 'mRoleEditView'");
    target.rlEmployeeCode = Utils.findRequiredViewAsType(source, R.id.rl_employee_code, "field 'rlEmployeeCode'", RelativeLayout.class);
    target.tvEmployeeCode = Utils.findRequiredViewAsType(source, R.id.tv_employee_code, "field 'tvEmployeeCode'", TextView.class);
    role_container = Utils.findRequiredView(source, R.id.role_container, "method 'editRole'");
    // DebouncingOnClickListener passes the click on to editRole through doClick.
    role_container.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.editRole(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this guard stops bindings from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRoleDetailTextView = null;
    target.mRoleEditView = null;
    target.rlEmployeeCode = null;
    target.tvEmployeeCode = null;

    role_container.setOnClickListener(null);
    role_container = null;

    this.target = null;
  }
}
