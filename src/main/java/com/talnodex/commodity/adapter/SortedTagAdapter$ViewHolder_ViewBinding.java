/*
 * Fills the four view fields of a sorted-tag row holder from the source view by id, requiring each
 * view to exist with the stated type. unbind later nulls those fields and the target. A second
 * unbind finds the target already null and throws IllegalStateException.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SortedTagAdapter$ViewHolder_ViewBinding<T extends SortedTagAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SortedTagAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The image and text types must match the views in the layout, or the lookup throws while the
    // binding is built.
    target.ivWantDelete = Utils.findRequiredViewAsType(source, R.id.iv_want_delete, "field 'ivWantDelete'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivWantDelete = null;
    target.tvName = null;
    target.ivTop = null;
    target.tvDelete = null;

    this.target = null;
  }
}
