/*
 * Copies the three views of a change-log title row out of the inflated item view into a
 * HeadHolder's fields, and clears them again on unbind.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptChangeLogAdapter$HeadHolder_ViewBinding<T extends ReceiptChangeLogAdapter.HeadHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptChangeLogAdapter$HeadHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup goes by id in source and fails at once if the view is missing or of the wrong
    // type; the quoted text names the field in that failure message.
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDot = null;
    target.tvDesc = null;
    target.lineTop = null;

    this.target = null;
  }
}
