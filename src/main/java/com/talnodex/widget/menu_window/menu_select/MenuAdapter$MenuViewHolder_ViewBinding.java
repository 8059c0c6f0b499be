/*
 * Binds the four views of one menu row onto a MenuViewHolder's fields by resource id when the
 * holder is built, and unbind() nulls them again so the row's views are no longer held through the
 * holder. The constructor must run before unbind, and unbind may run only once.
 */
package com.talnodex.widget.menu_window.menu_select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class MenuAdapter$MenuViewHolder_ViewBinding<T extends MenuAdapter.MenuViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MenuAdapter$MenuViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent from the row layout or the view
    // has a different type, so a mismatched layout fails at bind time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // The divider is only used as a plain View, so no type check is needed.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.ivIcon = null;
    target.vLine = null;
    target.clRoot = null;

    this.target = null;
  }
}
