/*
 * Binds MenuAdapter.MenuViewHolder's name, num and list fields to views found by id in a row view,
 * and clears them again on unbind. The constructor does every lookup at once, and unbind may run
 * only once per instance.
 */
package com.talnodex.widget.menu_window.menu_list_extend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class MenuAdapter$MenuViewHolder_ViewBinding<T extends MenuAdapter.MenuViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MenuAdapter$MenuViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, so a row
    // layout must hold all three ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.ry_list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.num = null;
    target.list = null;

    this.target = null;
  }
}
