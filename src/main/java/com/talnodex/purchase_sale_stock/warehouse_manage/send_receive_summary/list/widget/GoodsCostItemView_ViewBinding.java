/*
 * Fills the three text view fields of a cost item from a root view, and clears them again. The
 * constructor looks up each id under source and casts the result to TextView. unbind nulls the
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCostItemView_ViewBinding<T extends GoodsCostItemView> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCostItemView_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, and the quoted field name appears in that
    // error message.
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueTextView'", TextView.class);
    target.unitTextView = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.valueTextView = null;
    target.unitTextView = null;
    target.descTextView = null;

    this.target = null;
  }
}
