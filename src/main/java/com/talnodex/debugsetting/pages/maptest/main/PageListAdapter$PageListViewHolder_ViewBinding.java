/*
 * Connects one map test list row holder to its views. The constructor assigns the required bt_name
 * Button found in source to target.btName. unbind sets that field back to null and releases the
 * holder.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PageListAdapter$PageListViewHolder_ViewBinding<T extends PageListAdapter.PageListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PageListAdapter$PageListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws rather than leaving btName null when the row layout lacks
    // bt_name.
    target.btName = Utils.findRequiredViewAsType(source, R.id.bt_name, "field 'btName'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btName = null;

    // Clearing target makes any later unbind call hit the already-cleared check.
    this.target = null;
  }
}
