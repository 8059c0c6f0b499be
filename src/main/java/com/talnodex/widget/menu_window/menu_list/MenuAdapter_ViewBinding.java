/*
 * Attaches a MenuAdapter's name and num fields to the TextViews with those ids under the given
 * source view, and nulls them on unbind. A second unbind throws IllegalStateException.
 */
package com.talnodex.widget.menu_window.menu_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class MenuAdapter_ViewBinding<T extends MenuAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public MenuAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.num = null;

    this.target = null;
  }
}
