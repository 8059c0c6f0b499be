/*
 * Connects ChangePhoneNumberActivity's annotated fields and click handler to the inflated layout.
 * The constructor finds each view by id, casts it to the field's type and stores it on the
 * activity. It gives five views debouncing click listeners that all call onViewClicked. It keeps
 * its own references to those five views so that unbind can remove their listeners later. unbind
 * clears the fields and listeners, and it may be called only once.
 */
package com.talnodex.usercenter.activity;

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

public class ChangePhoneNumberActivity_ViewBinding<T extends ChangePhoneNumberActivity> implements Unbinder {
  protected T target;

  private View viewImgVerifyCode;

  private View viewRequestVerifyCode;

  private View viewFinish;

  private View viewVerifyCode;

  private View viewTopLeftText;

  /**
   * Every lookup uses the required-view helpers, so if the layout lacks one of these ids, binding
   * fails here instead of leaving a null field.
   */
  @UiThread
  public ChangePhoneNumberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etImgVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_img_verify_code, "field 'etImgVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_img_verify_code, "field 'ivImgVerifyCode' and method 'onViewClicked'");
    target.ivImgVerifyCode = Utils.castView(view, R.id.iv_img_verify_code, "field 'ivImgVerifyCode'", ImageView.class);
    viewImgVerifyCode = view;
    // DebouncingOnClickListener drops extra clicks that come close together, so a double tap does
    // not, for example, send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhoneNumbers = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumbers'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode' and method 'onViewClicked'");
    target.tvRequestVerifyCode = Utils.castView(view, R.id.tv_request_verify_code, "field 'tvRequestVerifyCode'", TextView.class);
    viewRequestVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onViewClicked'");
    target.btn_finish = Utils.castView(view, R.id.btn_finish, "field 'btn_finish'", Button.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // top_left_text is bound only for its click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etImgVerifyCode = null;
    target.ivImgVerifyCode = null;
    target.etPhoneNumbers = null;
    target.tvRequestVerifyCode = null;
    target.btn_finish = null;
    target.tvVerifyCode = null;
    target.etVerifyCode = null;

    // Listeners are removed from the saved views so they no longer refer to the activity through
    // the anonymous listeners.
    viewImgVerifyCode.setOnClickListener(null);
    viewImgVerifyCode = null;
    viewRequestVerifyCode.setOnClickListener(null);
    viewRequestVerifyCode = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
