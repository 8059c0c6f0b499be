/*
 * Connects AccountAndSecurityActivity's annotated fields and click methods to the views under a
 * source view, in the form ButterKnife uses for ButterKnife.bind. The constructor looks up each
 * required view, casts it and stores it in the target's package-visible field. For four of these
 * views, it also installs a DebouncingOnClickListener that forwards to the target's handler. Those
 * four views are kept here so that unbind can detach their listeners after nulling every target
 * field. unbind may run once; a second call throws IllegalStateException.
 */
package com.talnodex.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * T lets a subclass of the activity reuse this binding; target becomes null after unbind.
 */
public class AccountAndSecurityActivity_ViewBinding<T extends AccountAndSecurityActivity> implements Unbinder {
  protected T target;

  /**
   * Views that received click listeners, held so unbind can remove those listeners.
   */
  private View viewTopLeftText;

  private View viewStatusCheckBox;

  private View viewGesturePassword;

  private View viewLoginPassword;

  @UiThread
  public AccountAndSecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'top_left_text' and method 'onClick'");
    target.top_left_text = Utils.castView(view, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener ignores further clicks until the main thread runs its next posted
    // task, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCenterTv = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'mCenterTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'mRightTv'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_wm, "field 'mLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_status, "field 'statusCheckBox' and method 'onCheckBoxClick'");
    target.statusCheckBox = Utils.castView(view, R.id.rb_status, "field 'statusCheckBox'", CheckBox.class);
    viewStatusCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_password, "field 'gesture_password' and method 'onClickGesturePassword'");
    target.gesture_password = Utils.castView(view, R.id.gesture_password, "field 'gesture_password'", TextView.class);
    viewGesturePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGesturePassword(v);
      }
    });
    // Fields declared as plain View need no cast, so findRequiredView is enough.
    target.gesture_password_view = Utils.findRequiredView(source, R.id.gesture_password_view, "field 'gesture_password_view'");
    view = Utils.findRequiredView(source, R.id.login_password, "field 'login_password' and method 'onClickLoginPassword'");
    target.login_password = view;
    viewLoginPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginPassword(v);
      }
    });
    target.login_password_view = Utils.findRequiredView(source, R.id.login_password_view, "field 'login_password_view'");
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvWechatStatus = Utils.findRequiredViewAsType(source, R.id.tv_wechat_status, "field 'tvWechatStatus'", TextView.class);
    target.tvQQStatus = Utils.findRequiredViewAsType(source, R.id.tv_qq_status, "field 'tvQQStatus'", TextView.class);
    target.tvWeiboStatus = Utils.findRequiredViewAsType(source, R.id.tv_weibo_status, "field 'tvWeiboStatus'", TextView.class);
    target.rlWechat = Utils.findRequiredViewAsType(source, R.id.weixin_layout, "field 'rlWechat'", RelativeLayout.class);
    target.rlQQ = Utils.findRequiredViewAsType(source, R.id.qq_layout, "field 'rlQQ'", RelativeLayout.class);
    target.rlWeibo = Utils.findRequiredViewAsType(source, R.id.xinlang_layout, "field 'rlWeibo'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_left_text = null;
    target.mCenterTv = null;
    target.mRightTv = null;
    target.mLinearLayout = null;
    target.statusCheckBox = null;
    target.gesture_password = null;
    target.gesture_password_view = null;
    target.login_password = null;
    target.login_password_view = null;
    target.tvPhoneNumber = null;
    target.tvWechatStatus = null;
    target.tvQQStatus = null;
    target.tvWeiboStatus = null;
    target.rlWechat = null;
    target.rlQQ = null;
    target.rlWeibo = null;

    // Listeners are detached from the kept views so clicks no longer reach the released target.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewStatusCheckBox.setOnClickListener(null);
    viewStatusCheckBox = null;
    viewGesturePassword.setOnClickListener(null);
    viewGesturePassword = null;
    viewLoginPassword.setOnClickListener(null);
    viewLoginPassword = null;

    this.target = null;
  }
}
