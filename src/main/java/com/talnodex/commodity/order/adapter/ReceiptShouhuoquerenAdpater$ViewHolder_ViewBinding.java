/*
 * Finds the three views of the confirmation row holder by id, assigns them to its fields, and
 * clears them again on unbind; a second unbind throws. The arrow is bound as an ImageView and the
 * other two as TextViews.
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

public class ReceiptShouhuoquerenAdpater$ViewHolder_ViewBinding<T extends ReceiptShouhuoquerenAdpater.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptShouhuoquerenAdpater$ViewHolder_ViewBinding(T target, View source) {
    // Kept for unbind, which sets it back to null to mark the binding as released.
    this.target = target;

    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on any call after the first, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLeft = null;
    target.tvDesc = null;
    target.imgArrow = null;

    this.target = null;
  }
}
