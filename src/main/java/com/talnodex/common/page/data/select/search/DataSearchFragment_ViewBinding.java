/*
 * Binds the result list and the page-status layout into the fragment's rvList and psvRoot fields.
 * Both are required and type-checked, and both are cleared on unbind.
 */
package com.talnodex.common.page.data.select.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerLinearLayout;

public class DataSearchFragment_ViewBinding<T extends DataSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.psvRoot = Utils.findRequiredViewAsType(source, R.id.psv_root, "field 'psvRoot'", HLayerLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.psvRoot = null;

    this.target = null;
  }
}
