/*
 * Binds a ChangeYunfeiDialog's five view fields from the source tree and wires the cancel and
 * confirm views to their own handlers. Utils throws if a required view is missing or has the wrong
 * type. unbind clears every field, detaches both listeners and drops the target, and a second
 * unbind throws IllegalStateException.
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

public class ChangeYunfeiDialog_ViewBinding<T extends ChangeYunfeiDialog> implements Unbinder {
  protected T target;

  /**
   * Keeps the cancel view so unbind can remove its listener.
   */
  private View view2131362099;

  /**
   * Keeps the confirm view for the same reason.
   */
  private View view2131362437;

  @UiThread
  public ChangeYunfeiDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131362099 = view;
    // Debounced, so quick repeated taps do not each dismiss the dialog again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onTvConfirmClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131362437 = view;
    // The same debouncing also stops one quick double tap from calling the confirm listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvConfirmClicked();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind once the target has been cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvContent = null;
    target.etInput = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.tvTip = null;

    view2131362099.setOnClickListener(null);
    view2131362099 = null;
    view2131362437.setOnClickListener(null);
    view2131362437 = null;

    this.target = null;
  }
}
