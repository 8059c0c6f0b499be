/*
 * Wires the six views of a spec-group row into a NormsGroupAdapter.ViewHolder and later clears
 * them. The constructor looks up each id under source and stores the view on the target with the
 * given type. ButterKnife.bind in the holder's constructor creates this object, and unbind nulls
 * the same six fields along with the target reference.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class NormsGroupAdapter$ViewHolder_ViewBinding<T extends NormsGroupAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NormsGroupAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", ClearEditText.class);
    target.ivDeleteGroup = Utils.findRequiredViewAsType(source, R.id.iv_delete_group, "field 'ivDeleteGroup'", ImageView.class);
    target.llGroupContainer = Utils.findRequiredViewAsType(source, R.id.ll_group_container, "field 'llGroupContainer'", LinearLayout.class);
    target.tvAddItem = Utils.findRequiredViewAsType(source, R.id.tv_add_item, "field 'tvAddItem'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGroupName = null;
    target.etGroupName = null;
    target.ivDeleteGroup = null;
    target.llGroupContainer = null;
    target.tvAddItem = null;
    target.tvAlert = null;

    // Dropping the target marks the bindings as cleared for the check above.
    this.target = null;
  }
}
