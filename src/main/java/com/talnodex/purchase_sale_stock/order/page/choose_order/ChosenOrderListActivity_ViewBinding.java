/*
 * Looks up the activity's status frame and back icon in the given root view, and routes icon
 * clicks to the activity's onClick through a debouncing listener. unbind undoes both and may be
 * called only once.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class ChosenOrderListActivity_ViewBinding<T extends ChosenOrderListActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  @UiThread
  public ChosenOrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails at once if the id is not found, and the quoted description names the field
    // in the error.
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flStatus = null;

    // The icon is kept in a field so that its listener can be cleared here.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
