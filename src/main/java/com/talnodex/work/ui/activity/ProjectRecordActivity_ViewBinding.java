/*
 * Assigns ProjectRecordActivity's title bar, divider and recycler view from a layout by id, and
 * clears them on unbind. A second unbind throws because the target is already gone.
 */
package com.talnodex.work.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class ProjectRecordActivity_ViewBinding<T extends ProjectRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
    // The divider is kept as a plain View, so only its presence is checked, not its type.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.divider = null;
    target.recyclerView = null;

    this.target = null;
  }
}
