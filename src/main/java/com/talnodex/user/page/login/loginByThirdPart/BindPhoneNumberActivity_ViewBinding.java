/*
 * Connects BindPhoneNumberActivity's view fields to views in its layout and routes their clicks to
 * its onClick, following ButterKnife's Unbinder contract. The constructor looks up each required
 * view by id, casts it and assigns it, and for the five clickable views installs a debouncing
 * listener and keeps the view so unbind can later remove it. unbind clears the fields and
 * listeners and throws if the binding was already cleared.
 */
package com.talnodex.user.page.login.loginByThirdPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * The type parameter lets the same binding serve the activity and any subclass of it.
 */
public class BindPhoneNumberActivity_ViewBinding<T extends BindPhoneNumberActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewRequestVerifyCode;

  private View viewComplete;

  private View viewImgVerifyCode;

  private View viewCancel;

  private View viewVerifyCode;

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the view is missing from the layout or has a different
    // type.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onClick'");
    target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
    viewRequestVerifyCode = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complete, "field 'btComplete' and method 'onClick'");
    target.btComplete = Utils.castView(view, R.id.bt_complete, "field 'btComplete'", Button.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etImgVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_img_verify_code, "field 'etImgVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_img_verify_code, "field 'ivImgVerifyCode' and method 'onClick'");
    target.ivImgVerifyCode = Utils.castView(view, R.id.iv_img_verify_code, "field 'ivImgVerifyCode'", ImageView.class);
    viewImgVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onClick'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_cancel has a click handler but no field, so only the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhoneNumber = null;
    target.tvRequestVerifyCode = null;
    target.btComplete = null;
    target.etImgVerifyCode = null;
    target.ivImgVerifyCode = null;
    target.etVerifyCode = null;
    target.tvVerifyCode = null;

    // Removing the listeners stops these views from holding a reference back to the activity
    // through the click callbacks.
    viewRequestVerifyCode.setOnClickListener(null);
    viewRequestVerifyCode = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewImgVerifyCode.setOnClickListener(null);
    viewImgVerifyCode = null;
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
