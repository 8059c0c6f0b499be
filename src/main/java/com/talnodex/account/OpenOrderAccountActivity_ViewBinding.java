/*
 * Butter Knife view binding for OpenOrderAccountActivity. The constructor fills the activity's
 * eight view fields from source and attaches debouncing click listeners for the back, save and
 * contact-picker views. unbind clears the fields and listeners in the same groups. The constructor
 * runs on the UI thread once the layout is set, and unbind may be called once.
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

public class OpenOrderAccountActivity_ViewBinding<T extends OpenOrderAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the left, right and contact views each have one
   * such field.
   */
  private View leftTextView;

  private View rightTextView;

  private View contactView;

  @UiThread
  public OpenOrderAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both uses of this view and appears in the failure if the id is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'tv_left' and method 'onBackClick'");
    target.tv_left = Utils.castView(view, R.id.top_left_text, "field 'tv_left'", TextView.class);
    leftTextView = view;
    // Debouncing drops rapid repeat clicks, so a quick double tap does not open two confirmation
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'tv_right' and method 'onSaveClick'");
    target.tv_right = Utils.castView(view, R.id.top_right_text, "field 'tv_right'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", EditText.class);
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
    // The view under this id must be a PasswordComplexityView, or the type check fails binding.
    target.passwordComplexityView = Utils.findRequiredViewAsType(source, R.id.passwordComplexityView, "field 'passwordComplexityView'", PasswordComplexityView.class);
    // iv_contact has only a click handler and no field in the activity, so it is found without a
    // type check.
    view = Utils.findRequiredView(source, R.id.iv_contact, "method 'chooseContact'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.et_account = null;
    target.et_password = null;
    target.et_password_again = null;
    target.et_phone_number = null;
    target.passwordComplexityView = null;

    // Each listener captures target, so removing the listeners keeps the views from holding the
    // activity.
    leftTextView.setOnClickListener(null);
    leftTextView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    contactView.setOnClickListener(null);
    contactView = null;

    this.target = null;
  }
}
