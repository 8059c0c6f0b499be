/*
 * Connects the activity's view fields and click handlers to the views found under a given root
 * view, and undoes that in unbind. The constructor fills the four view fields and puts debounced
 * click listeners on the confirm and back views. unbind clears those listeners, the fields and the
 * target.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChooseOrderFieldActivity_ViewBinding<T extends ChooseOrderFieldActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the confirm view so that unbind can remove its click listener.
   */
  private View view2131362437;

  /**
   * Keeps the back view so that unbind can remove its click listener.
   */
  private View view2131362426;

  @UiThread
  public ChooseOrderFieldActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout, and the description string
    // names the field or method in that error.
    target.rvChoosed = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'rvChoosed'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onTvConfirmClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131362437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvConfirmClicked();
      }
    });
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.ryList = Utils.findRequiredViewAsType(source, R.id.ry_list, "field 'ryList'", RecyclerView.class);
    // The back view is only looked up for its click handler and is not stored in any activity
    // field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
    view2131362426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvChoosed = null;
    target.tvConfirm = null;
    target.rlBottomBar = null;
    target.ryList = null;

    view2131362437.setOnClickListener(null);
    view2131362437 = null;
    view2131362426.setOnClickListener(null);
    view2131362426 = null;

    this.target = null;
  }
}
