/*
 * Attaches a MenuViewHolder's name and num fields to the TextViews with those ids under the row
 * view, and sets both fields back to null on unbind.
 */
package com.talnodex.widget.menu_window.menu_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice, or after the target was cleared, throws instead of quietly nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.num = null;

    this.target = null;
  }
}
