/*
 * Connects the views of BatchOpenAccountActivity's layout to its fields and click handlers. The
 * constructor looks up each required view by id and casts it into the matching field of target.
 * Each clickable view gets a DebouncingOnClickListener that forwards to the activity's method, and
 * that view is also kept in a private field. unbind reverses this: it nulls the target's view
 * fields, removes each stored listener and drops the references. It may run only once, because a
 * second call finds target null and throws.
 */
package com.talnodex.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BatchOpenAccountActivity_ViewBinding<T extends BatchOpenAccountActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clicked views are kept here so unbind can remove their listeners, including those of views
   * that have no activity field, such as the preview and eye views.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewCustomerSwitch;

  private View viewPreShowMsg;

  private View viewPasswordVisible;

  private View viewCheckNotifyPhone;

  @UiThread
  public BatchOpenAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'tv_left' and method 'onBackClick'");
    // castView fails if the found view is not a TextView.
    target.tv_left = Utils.castView(view, R.id.top_left_text, "field 'tv_left'", TextView.class);
    viewTopLeftText = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the first one is
    // handled, so a rapid double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'tv_right' and method 'onSaveClick'");
    target.tv_right = Utils.castView(view, R.id.top_right_text, "field 'tv_right'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.tv_summary_content = Utils.findRequiredViewAsType(source, R.id.tv_summary_content, "field 'tv_summary_content'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_tongzhi_customer_switch, "field 'iv_tongzhi_customer_switch' and method 'onNotifyCustomerSwitchClick'");
    target.iv_tongzhi_customer_switch = Utils.castView(view, R.id.iv_tongzhi_customer_switch, "field 'iv_tongzhi_customer_switch'", ImageView.class);
    viewCustomerSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because the handler toggles that view's selected state.
        target.onNotifyCustomerSwitchClick(p0);
      }
    });
    // This view is bound only to a method, so no field of target is assigned for it.
    view = Utils.findRequiredView(source, R.id.tv_pre_show_msg, "method 'onPreShowMsgClick'");
    viewPreShowMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreShowMsgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_visible, "method 'onPwdEyeClick'");
    viewPasswordVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPwdEyeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_customer_notify_phone, "method 'onCheckCustomerNotifyPhoneClick'");
    viewCheckNotifyPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckCustomerNotifyPhoneClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to the views.
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tv_summary_content = null;
    target.et_account = null;
    target.et_password = null;
    target.iv_tongzhi_customer_switch = null;

    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewCustomerSwitch.setOnClickListener(null);
    viewCustomerSwitch = null;
    viewPreShowMsg.setOnClickListener(null);
    viewPreShowMsg = null;
    viewPasswordVisible.setOnClickListener(null);
    viewPasswordVisible = null;
    viewCheckNotifyPhone.setOnClickListener(null);
    viewCheckNotifyPhone = null;

    // Cleared last, so a repeat call reaches the guard above.
    this.target = null;
  }
}
