/*
 * Binds CheckVerifyCodeActivity's views to its fields by id and routes clicks from five views to
 * its single onClick method. The constructor looks up each required view, casts the ones stored in
 * fields, and keeps a private reference to every clickable view. unbind clears the target fields,
 * removes those listeners and drops the target, so a second unbind fails.
 */
package com.talnodex.user.page.login.loginByVerifyCode;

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

public class CheckVerifyCodeActivity_ViewBinding<T extends CheckVerifyCodeActivity> implements Unbinder {
  /**
   * The Activity being bound. unbind sets it to null, which is how a repeated call is detected.
   */
  protected T target;

  /**
   * This and the other private View fields are held only so unbind can remove the click listener
   * set on each view.
   */
  private View viewIvImgVerifyCode;

  private View viewTvRequestVerifyCode;

  private View viewTvVerifyCode;

  private View viewTvBack;

  private View viewBtNext;

  @UiThread
  public CheckVerifyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id or the view has another type; the
    // quoted text names the field in that error.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // This view is both stored in a field and given a listener, so it is looked up once and then
    // cast separately.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onClick'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    viewTvVerifyCode = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // The back and next buttons have no field; they are looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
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
    // A null target means unbind already ran, so the second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhoneNumber = null;
    target.etVerifyCode = null;
    target.tvVerifyCode = null;
    target.tvRequestVerifyCode = null;
    target.etImgVerifyCode = null;
    target.ivImgVerifyCode = null;

    viewTvVerifyCode.setOnClickListener(null);
    viewTvVerifyCode = null;
    viewTvRequestVerifyCode.setOnClickListener(null);
    viewTvRequestVerifyCode = null;
    viewIvImgVerifyCode.setOnClickListener(null);
    viewIvImgVerifyCode = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;

    this.target = null;
  }
}
