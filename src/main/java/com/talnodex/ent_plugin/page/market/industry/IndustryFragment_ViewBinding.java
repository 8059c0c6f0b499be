/*
 * Assigns the fragment's status layer and plugin list views from the inflated layout, and sets
 * them back to null in unbind.
 */
package com.talnodex.ent_plugin.page.market.industry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class IndustryFragment_ViewBinding<T extends IndustryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public IndustryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type.
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.rvPlugins = Utils.findRequiredViewAsType(source, R.id.rv_plugins, "field 'rvPlugins'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flStatus = null;
    target.rvPlugins = null;

    this.target = null;
  }
}
