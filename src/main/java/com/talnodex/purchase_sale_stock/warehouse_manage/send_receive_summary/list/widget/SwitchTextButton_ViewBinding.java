/*
 * Fills the off, on, container and description fields of a SwitchTextButton from a root view, and
 * clears them again. Each lookup requires the id to exist under source with the given type. unbind
 * nulls all four fields and the target, so calling it twice throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SwitchTextButton_ViewBinding<T extends SwitchTextButton> implements Unbinder {
  protected T target;

  @UiThread
  public SwitchTextButton_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a mismatched type throws here, and the error message names the quoted field.
    target.offValue = Utils.findRequiredViewAsType(source, R.id.off_value, "field 'offValue'", TextView.class);
    target.onValue = Utils.findRequiredViewAsType(source, R.id.on_value, "field 'onValue'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.offValue = null;
    target.onValue = null;
    target.llContainer = null;
    target.desc = null;

    this.target = null;
  }
}
