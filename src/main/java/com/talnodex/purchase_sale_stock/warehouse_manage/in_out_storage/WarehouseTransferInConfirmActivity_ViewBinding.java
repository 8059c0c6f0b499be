/*
 * Binds the transfer-in confirm screen's title bar, date text and tips text to the activity's
 * fields, and makes the date text open the date picker through selectDate; unbind clears them all
 * again.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class WarehouseTransferInConfirmActivity_ViewBinding<T extends WarehouseTransferInConfirmActivity> implements Unbinder {
  protected T target;

  private View viewTransferInDate;

  @UiThread
  public WarehouseTransferInConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.transfer_in_date, "field 'transferInDateView' and method 'selectDate'");
    target.transferInDateView = Utils.castView(view, R.id.transfer_in_date, "field 'transferInDateView'", TextView.class);
    // Kept separately so unbind can remove the click listener after the activity field has been
    // set to null.
    viewTransferInDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDate();
      }
    });
    target.transfer_in_date_tips = Utils.findRequiredViewAsType(source, R.id.transfer_in_date_tips, "field 'transfer_in_date_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.transferInDateView = null;
    target.transfer_in_date_tips = null;

    viewTransferInDate.setOnClickListener(null);
    viewTransferInDate = null;
  }
}
