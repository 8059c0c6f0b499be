/*
 * Connects DataTreeFragment's navigation bar and list fields to their views by id, failing at once
 * if either is missing or of another type. unbind clears both fields, and a second call throws
 * IllegalStateException.
 */
package com.talnodex.common.page.data.show.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.navigation.NavigationBar;

public class DataTreeFragment_ViewBinding<T extends DataTreeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataTreeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.nbNavigation = Utils.findRequiredViewAsType(source, R.id.nb_navigation, "field 'nbNavigation'", NavigationBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nbNavigation = null;
    target.rvList = null;

    // Clearing target last is what makes any later unbind call fail.
    this.target = null;
  }
}
