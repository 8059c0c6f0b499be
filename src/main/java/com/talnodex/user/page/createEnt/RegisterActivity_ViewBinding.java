/*
 * Looks up RegisterActivity's views in the given source view, stores them in the activity's
 * fields, and attaches debounced click listeners to six of them that all forward to the activity's
 * single onClick. Each required lookup throws an exception naming the field or method if the id is
 * absent or the view has the wrong type, so a layout mismatch shows up as soon as binding runs.
 * unbind reverses this work: it nulls the activity's fields, detaches every listener and drops the
 * target, and a second call throws.
 */
package com.talnodex.user.page.createEnt;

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

public class RegisterActivity_ViewBinding<T extends com.talnodex.user.page.createEnt.RegisterActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker unbind checks to reject a second
   * call.
   */
  protected T target;

  /**
   * Each clickable view is also kept here so unbind can detach its listener; tv_cancel and bt_next
   * are held only for that, because the activity has no field for them.
   */
  private View viewIvShowOrHidePassword;

  private View viewTvRequestVerifyCode;

  private View viewIvImgVerifyCode;

  private View viewTvVerifyCode;

  private View viewTvCancel;

  private View viewBtNext;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The view is found once and then cast, so the same instance fills the activity's field and
    // receives the listener; the description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword' and method 'onClick'");
    target.ivShowOrHidePassword = Utils.castView(view, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword'", ImageView.class);
    viewIvShowOrHidePassword = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onClick, which must tell the views apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onClick'");
    target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
    viewTvRequestVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // et_img_verify_code is only bound to a field and gets no listener.
    target.etImgVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_img_verify_code, "field 'etImgVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_img_verify_code, "field 'ivImgVerifyCode' and method 'onClick'");
    target.ivImgVerifyCode = Utils.castView(view, R.id.iv_img_verify_code, "field 'ivImgVerifyCode'", ImageView.class);
    viewIvImgVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onClick'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    viewTvVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    viewBtNext = view;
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
    // A null target means unbind already ran; throwing here keeps a repeated call from working on
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhoneNumber = null;
    target.etVerifyCode = null;
    target.etPassword = null;
    target.ivShowOrHidePassword = null;
    target.tvRequestVerifyCode = null;
    target.etImgVerifyCode = null;
    target.ivImgVerifyCode = null;
    target.tvVerifyCode = null;

    // The anonymous listeners reach the activity through target, so removing them stops the views
    // from holding on to it.
    viewIvShowOrHidePassword.setOnClickListener(null);
    viewIvShowOrHidePassword = null;
    viewTvRequestVerifyCode.setOnClickListener(null);
    viewTvRequestVerifyCode = null;
    viewIvImgVerifyCode.setOnClickListener(null);
    viewIvImgVerifyCode = null;
    viewTvVerifyCode.setOnClickListener(null);
    viewTvVerifyCode = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;

    this.target = null;
  }
}
