/*
 * Fills CustomerListWithOrderActivity's annotated view fields from a source view, wires the back
 * button to onClick, and undoes both in unbind. Utils.findRequiredView throws with a message
 * naming the field when an id is absent, so every listed id must exist in the layout.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.NestedClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class CustomerListWithOrderActivity_ViewBinding<T extends CustomerListWithOrderActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public CustomerListWithOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept only so unbind can detach the click listener.
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps on back calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", ConstraintLayout.class);
    target.rvCustomerList = Utils.findRequiredViewAsType(source, R.id.rv_customer_list, "field 'rvCustomerList'", NestedClassicLoadMoreListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PtrClassicDefaultFrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.rlTitleBar = null;
    target.rvCustomerList = null;
    target.refreshLayout = null;

    // Clears the listener so the view no longer holds the activity through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
