/*
 * Binds the bar's confirm button and list, and sends confirm taps to DataBarFragment.onClick.
 */
package com.talnodex.common.page.data.select.bar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataBarFragment_ViewBinding<T extends DataBarFragment> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public DataBarFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    // Kept so that unbind can detach the click listener.
    confirmView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so confirm does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvConfirm = null;
    target.rvList = null;

    // Clearing the listener releases the target it captures.
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
