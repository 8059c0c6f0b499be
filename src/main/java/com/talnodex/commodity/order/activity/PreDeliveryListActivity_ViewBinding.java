/*
 * Binds the pre-delivery list screen's views into the activity's fields and routes taps on the
 * top-left text to the activity's no-argument onViewClicked; unbind undoes all of it. The
 * constructor looks up each required view by id in source, and the lookup fails if the view is
 * missing or has the wrong type. The clickable view is also kept here, so unbind can detach its
 * listener after the activity's fields are cleared. unbind may run once per binding.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PreDeliveryListActivity_ViewBinding<T extends PreDeliveryListActivity> implements Unbinder {
  protected T target;
  /**
   * Held only so unbind can remove the click listener, because this view has no field on the
   * activity.
   */
  private View topLeftTextView;

  @UiThread
  public PreDeliveryListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.deliverGoodsRv = Utils.findRequiredViewAsType(source, R.id.deliver_goods_rv, "field 'deliverGoodsRv'", RecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.topRightText = null;
    target.topActivityName = null;
    target.deliverGoodsRv = null;
    target.flStatus = null;

    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
