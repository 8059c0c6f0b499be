/*
 * Connects the activity's annotated fields and click handler to views found in the given source
 * view, and undoes that in unbind. The constructor looks up the list and the status layout by id
 * and type, and gives the back and confirm views a debouncing listener that calls the activity's
 * onClick. Those two views are kept in fields so that unbind can clear their listeners. unbind may
 * run only once, because a second call finds the target already cleared and throws.
 */
package com.talnodex.ent_plugin.page.function_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PluginEntranceFunctionListActivity_ViewBinding<T extends PluginEntranceFunctionListActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View confirmView;

  @UiThread
  public PluginEntranceFunctionListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type, and names the
    // field in its message.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.flStatus = null;

    // Listeners are removed before the references are dropped, so the views no longer hold a path
    // back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
