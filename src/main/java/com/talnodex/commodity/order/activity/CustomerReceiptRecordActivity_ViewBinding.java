/*
 * Connects CustomerReceiptRecordActivity to its layout. The constructor looks up the title bar,
 * list and bottom frame in source, stores them in the activity's fields, and sends clicks on the
 * bottom frame to onViewClicked. unbind undoes this once by clearing the fields and the listener.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

/**
 * 客户收款记录
 */
public class CustomerReceiptRecordActivity_ViewBinding<T extends CustomerReceiptRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener after the activity's flBottom field has been cleared.
   */
  private View flBottomView;

  @UiThread
  public CustomerReceiptRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both as the flBottom field and as the click source. A missing view fails
    // here, and the error carries the quoted description.
    View view = Utils.findRequiredView(source, R.id.fl_bottom, "field 'flBottom' and method 'onViewClicked'");
    target.flBottom = Utils.castView(view, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    flBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.flBottom = null;

    flBottomView.setOnClickListener(null);
    flBottomView = null;
  }
}
