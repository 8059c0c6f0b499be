/*
 * Links AccountBindingStatusActivity to its layout. The constructor looks up six views by id from
 * the source view and stores them in the activity's fields. It gives the back text and the action
 * button click listeners that forward to the activity's onClick. unbind undoes all of this: it
 * clears those fields, detaches both listeners and drops the target.
 */
package com.talnodex.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AccountBindingStatusActivity_ViewBinding<T extends AccountBindingStatusActivity> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees null and throws.
   */
  protected T target;

  /**
   * This reference and bindOrUnbindButtonView are kept only so unbind can remove the click
   * listeners.
   */
  private View topLeftTextView;

  private View bindOrUnbindButtonView;

  @UiThread
  public AccountBindingStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot start two password
    // dialogs or two unbind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.ivAccountTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_account_type_icon, "field 'ivAccountTypeIcon'", ImageView.class);
    target.tvAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'tvAccountInfo'", TextView.class);
    target.tvAccountStatusHint = Utils.findRequiredViewAsType(source, R.id.tv_account_status_hint, "field 'tvAccountStatusHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_bind_or_unbind_account, "field 'btBindOrUnbindAccount' and method 'onClick'");
    target.btBindOrUnbindAccount = Utils.castView(view, R.id.bt_bind_or_unbind_account, "field 'btBindOrUnbindAccount'", Button.class);
    bindOrUnbindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, which would otherwise fail with a null dereference below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topActivityName = null;
    target.ivAccountTypeIcon = null;
    target.tvAccountInfo = null;
    target.tvAccountStatusHint = null;
    target.btBindOrUnbindAccount = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbinding.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    bindOrUnbindButtonView.setOnClickListener(null);
    bindOrUnbindButtonView = null;

    this.target = null;
  }
}
