/*
 * Binds ResetPasswordActivity's title bar and password fields to views found by id, sends clicks
 * on the left and right title texts to onBackClick and onSaveClick, and unbind() reverses this.
 * unbind() may run only once; a second call throws because target was already cleared.
 */
package com.talnodex.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.PasswordComplexityView;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Only the two clickable views are kept, since unbind() must remove their listeners; the other
   * views need only their target fields nulled.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'tv_left' and method 'onBackClick'");
    target.tv_left = Utils.castView(view, R.id.top_left_text, "field 'tv_left'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tv_title'", TextView.class);
    // The right title text is both a field and the save trigger; the debouncing listener keeps a
    // fast double tap from submitting twice.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'tv_right' and method 'onSaveClick'");
    target.tv_right = Utils.castView(view, R.id.top_right_text, "field 'tv_right'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    // Failing to find any of these ids throws, so ButterKnife.bind must run after setContentView,
    // as ResetPasswordActivity.onCreate does.
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", EditText.class);
    target.passwordComplexityView = Utils.findRequiredViewAsType(source, R.id.passwordComplexityView, "field 'passwordComplexityView'", PasswordComplexityView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.et_password = null;
    target.et_password_again = null;
    target.passwordComplexityView = null;

    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;

    this.target = null;
  }
}
