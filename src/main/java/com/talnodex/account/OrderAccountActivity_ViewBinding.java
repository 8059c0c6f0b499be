/*
 * Binds an OrderAccountActivity's title texts, account text and enable/disable images to views
 * found by id in source, routes their clicks to the activity's handlers, and reverses all of it in
 * unbind(). Enabling and disabling each have two clickable views, an image and a text, that call
 * the same handler. unbind() may run only once; a second call finds target null and throws.
 */
package com.talnodex.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrderAccountActivity_ViewBinding<T extends OrderAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here because some of them have no target field, yet unbind() must
   * still remove their listeners.
   */
  private View viewTopLeftText;

  private View viewIvDisable;

  private View viewIvEnable;

  private View viewTvEnable;

  private View viewTvResetPassword;

  private View viewTvDisable;

  @UiThread
  public OrderAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, naming the field and method in its
    // message, so the layout must define every id used here.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'tv_left' and method 'onBackClick'");
    target.tv_left = Utils.castView(view, R.id.top_left_text, "field 'tv_left'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener drops taps that arrive before it resets, so a fast double tap does
    // not call onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tv_title'", TextView.class);
    // tv_right is bound as a field only; no click listener is attached to it.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'tv_right'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_enable, "field 'iv_enable' and method 'onEnableAccountClick'");
    target.iv_enable = Utils.castView(view, R.id.iv_enable, "field 'iv_enable'", ImageView.class);
    viewIvEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_disable, "field 'iv_disable' and method 'onDisableAccountClick'");
    target.iv_disable = Utils.castView(view, R.id.iv_disable, "field 'iv_disable'", ImageView.class);
    viewIvDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisableAccountClick();
      }
    });
    // The reset-password text has no target field, so only its view and listener are kept.
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "method 'onResetPasswordClick'");
    viewTvResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enable, "method 'onEnableAccountClick'");
    viewTvEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disable, "method 'onDisableAccountClick'");
    viewTvDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisableAccountClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tv_account = null;
    target.iv_enable = null;
    target.iv_disable = null;

    // Removing the listeners drops their captured reference to target, so these views no longer
    // keep the activity reachable.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewIvEnable.setOnClickListener(null);
    viewIvEnable = null;
    viewIvDisable.setOnClickListener(null);
    viewIvDisable = null;
    viewTvResetPassword.setOnClickListener(null);
    viewTvResetPassword = null;
    viewTvEnable.setOnClickListener(null);
    viewTvEnable = null;
    viewTvDisable.setOnClickListener(null);
    viewTvDisable = null;

    this.target = null;
  }
}
