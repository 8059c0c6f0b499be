/*
 * Fills a sub-item holder's name and num fields from its item view and nulls them on unbind.
 * ButterKnife.bind in MenuHAdapter.MenuViewHolder reaches this class.
 */
package com.talnodex.widget.menu_window.menu_list_extend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class MenuHAdapter$MenuViewHolder_ViewBinding<T extends MenuHAdapter.MenuViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MenuHAdapter$MenuViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.num = null;

    this.target = null;
  }
}
