/*
 * Binds a ChangePriceDialog's four view fields from the source tree and routes taps on cancel and
 * ok to its single onClick. Utils throws if a required view is missing or has the wrong type.
 * unbind reverses this: it clears the fields, detaches both click listeners and drops the target,
 * and a second unbind throws IllegalStateException.
 */
package com.talnodex.commodity.order.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChangePriceDialog_ViewBinding<T extends ChangePriceDialog> implements Unbinder {
  protected T target;

  /**
   * Keeps the cancel view so unbind can remove its listener.
   */
  private View view2131362479;

  /**
   * Keeps the ok view for the same reason.
   */
  private View view2131364858;

  @UiThread
  public ChangePriceDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.input = Utils.findRequiredViewAsType(source, R.id.price, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131362479 = view;
    // A debouncing listener stops quick repeated taps from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131364858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end, so this check makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.input = null;
    target.cancel = null;
    target.ok = null;
    target.title = null;

    view2131362479.setOnClickListener(null);
    view2131362479 = null;
    view2131364858.setOnClickListener(null);
    view2131364858 = null;

    this.target = null;
  }
}
