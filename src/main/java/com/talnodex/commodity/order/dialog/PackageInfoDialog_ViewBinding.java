/*
 * Binds PackageInfoDialog's recyclerView and ivClose from the source tree and clears them again on
 * unbind. It attaches no listeners.
 */
package com.talnodex.commodity.order.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PackageInfoDialog_ViewBinding<T extends PackageInfoDialog> implements Unbinder {
  protected T target;

  @UiThread
  public PackageInfoDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either required view is missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target.ivClose = null;

    this.target = null;
  }
}
