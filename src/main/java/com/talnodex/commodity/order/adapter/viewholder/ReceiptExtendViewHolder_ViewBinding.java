/*
 * Looks up the four views of ReceiptExtendViewHolder's row and nulls them on unbind, after which a
 * second unbind throws IllegalStateException.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptExtendViewHolder_ViewBinding<T extends ReceiptExtendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptExtendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // vTopLine is a plain View, so it is looked up with findRequiredView and needs no class check.
    target.vTopLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'vTopLine'");
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTopLine = null;
    target.tvLeft = null;
    target.tvDesc = null;
    target.imgArrow = null;

    this.target = null;
  }
}
