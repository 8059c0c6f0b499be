/*
 * Butter Knife view binding for NotifyPhoneSettingActivity. It fills the activity's seven view
 * fields from source and attaches debouncing click listeners that call onBackClick and
 * onSaveClick. unbind reverses both. The left and right title views are looked up once and serve
 * as both a field and a click target, which is why they are also kept here for unbind.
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

public class NotifyPhoneSettingActivity_ViewBinding<T extends NotifyPhoneSettingActivity> implements Unbinder {
  protected T target;

  private View leftTextView;

  private View rightTextView;

  @UiThread
  public NotifyPhoneSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing required view fails binding with this description string, which names both uses of
    // the view.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'tv_left' and method 'onBackClick'");
    // castView checks that the view already found is a TextView instead of searching for it again.
    target.tv_left = Utils.castView(view, R.id.top_left_text, "field 'tv_left'", TextView.class);
    leftTextView = view;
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
    // These inputs are bound before the activity's onCreate goes on to initView, which attaches
    // its text watcher to them.
    target.et_company_name = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'et_company_name'", EditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.msg_sample = Utils.findRequiredViewAsType(source, R.id.msg_sample, "field 'msg_sample'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is single-use: target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.et_company_name = null;
    target.et_contact = null;
    target.et_phone = null;
    target.msg_sample = null;

    // Clearing the listeners drops their captured reference to target, so the views no longer keep
    // the activity reachable.
    leftTextView.setOnClickListener(null);
    leftTextView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    this.target = null;
  }
}
