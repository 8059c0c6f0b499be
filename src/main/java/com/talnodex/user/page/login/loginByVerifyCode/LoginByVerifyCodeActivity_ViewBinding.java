/*
 * Binds LoginByVerifyCodeActivity's password field and toggle icon by id and routes clicks from
 * the toggle, back and complete views to its onClick. Each clickable view is kept privately so
 * unbind can remove its listener. unbind also clears the two target fields and throws if called
 * twice.
 */
package com.talnodex.user.page.login.loginByVerifyCode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LoginByVerifyCodeActivity_ViewBinding<T extends LoginByVerifyCodeActivity> implements Unbinder {
  protected T target;

  private View viewIvShowOrHidePassword;

  private View viewBtComplete;

  private View viewTvBack;

  @UiThread
  public LoginByVerifyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no et_password or that view is not an EditText; the quoted text
    // appears in that error.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword' and method 'onClick'");
    target.ivShowOrHidePassword = Utils.castView(view, R.id.iv_show_or_hide_password, "field 'ivShowOrHidePassword'", ImageView.class);
    viewIvShowOrHidePassword = view;
    // The listener is debounced: clicks arriving before its posted re-enable runs are dropped, so
    // a quick double tap on a view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and complete buttons have no field; they are found only to attach the handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onClick'");
    viewBtComplete = view;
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
    // A null target means unbind already ran, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPassword = null;
    target.ivShowOrHidePassword = null;

    viewIvShowOrHidePassword.setOnClickListener(null);
    viewIvShowOrHidePassword = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewBtComplete.setOnClickListener(null);
    viewBtComplete = null;

    this.target = null;
  }
}
