/*
 * Binds the back and close views of AddressChooseActivity to its onClick through debounced
 * listeners, so rapid repeat taps are dropped. unbind clears both listeners and references and
 * throws if called a second time.
 */
package com.talnodex.customer.page.address_choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AddressChooseActivity_ViewBinding<T extends AddressChooseActivity> implements Unbinder {
  protected T target;

  private View viewTvBack;

  private View viewTvClose;

  @UiThread
  public AddressChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if either view id is absent from the layout, naming the onClick method in the
    // message.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;

    this.target = null;
  }
}
