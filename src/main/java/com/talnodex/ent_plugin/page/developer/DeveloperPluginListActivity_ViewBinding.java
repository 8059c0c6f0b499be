/*
 * Binds the views of DeveloperPluginListActivity. The constructor fills rvList and flStatus and
 * routes back-button clicks to onClick, and unbind undoes all three.
 */
package com.talnodex.ent_plugin.page.developer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class DeveloperPluginListActivity_ViewBinding<T extends DeveloperPluginListActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public DeveloperPluginListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id, so a mismatched layout fails at bind
    // time instead of later.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Kept so unbind can remove the click listener.
    backView = view;
    // The debouncing listener suppresses rapid repeated taps on back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.flStatus = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
