/*
 * Fills a LogHolder's dot, description and bottom Space fields from the inflated change-log
 * operation row, and clears them on unbind.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptChangeLogAdapter$LogHolder_ViewBinding<T extends ReceiptChangeLogAdapter.LogHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptChangeLogAdapter$LogHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The bottom spacer must be a Space here; LogHolder switches it between visible and gone for
    // each line.
    target.spaceBottom = Utils.findRequiredViewAsType(source, R.id.space_bottom, "field 'spaceBottom'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, since target is null only after an
    // earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDot = null;
    target.tvDesc = null;
    target.spaceBottom = null;

    this.target = null;
  }
}
