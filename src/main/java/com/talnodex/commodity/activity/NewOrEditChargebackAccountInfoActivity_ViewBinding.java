/*
 * Binds the annotated fields of NewOrEditChargebackAccountInfoActivity to views in its layout and
 * wires the back and save texts to the activity's onClick(View). The constructor looks every view
 * up in source and throws if one is missing, so the layout must already be set when it runs.
 * unbind() clears the fields and click listeners, and it may run only once.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class NewOrEditChargebackAccountInfoActivity_ViewBinding<T extends NewOrEditChargebackAccountInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held here so unbind() can remove the listeners after the target's fields have already been
   * nulled.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  @UiThread
  public NewOrEditChargebackAccountInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // Debounced, so a second click that arrives before the first has been handled is dropped. Both
    // texts reach the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // The three edit fields are bound without listeners, because the activity attaches its own
    // text watchers after binding.
    target.cetChargebackName = Utils.findRequiredViewAsType(source, R.id.cet_chargeback_name, "field 'cetChargebackName'", ClearEditText.class);
    target.cetChargebackBank = Utils.findRequiredViewAsType(source, R.id.cet_chargeback_bank, "field 'cetChargebackBank'", ClearEditText.class);
    target.cetChargebackBankAccount = Utils.findRequiredViewAsType(source, R.id.cet_chargeback_bank_account, "field 'cetChargebackBankAccount'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.cetChargebackName = null;
    target.cetChargebackBank = null;
    target.cetChargebackBankAccount = null;

    // Detaching the click listeners releases the target that the anonymous listeners captured.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;

    this.target = null;
  }
}
