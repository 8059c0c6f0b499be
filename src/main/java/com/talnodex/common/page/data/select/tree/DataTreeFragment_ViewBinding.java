/*
 * Finds the navigation bar and the list by id in the fragment's root view, stores them in the
 * fragment's fields, and sets both fields back to null on unbind.
 */
package com.talnodex.common.page.data.select.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.navigation.NavigationBar;

public class DataTreeFragment_ViewBinding<T extends DataTreeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataTreeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.nbNavigation = Utils.findRequiredViewAsType(source, R.id.nb_navigation, "field 'nbNavigation'", NavigationBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nbNavigation = null;
    target.rvList = null;

    this.target = null;
  }
}
