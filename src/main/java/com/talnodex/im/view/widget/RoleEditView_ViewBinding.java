/*
 * Connects RoleEditView's two GridView fields to the views with ids added_gridview and
 * to_add_gridview found under source. The lookup throws if either view is missing or is not a
 * GridView. unbind clears both fields again.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class RoleEditView_ViewBinding<T extends RoleEditView> implements Unbinder {
  protected T target;

  @UiThread
  public RoleEditView_ViewBinding(T target, View source) {
    this.target = target;

    target.mAddedRoleGridView = Utils.findRequiredViewAsType(source, R.id.added_gridview, "field 'mAddedRoleGridView'", GridView.class);
    target.mToAddRoleGridView = Utils.findRequiredViewAsType(source, R.id.to_add_gridview, "field 'mToAddRoleGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddedRoleGridView = null;
    target.mToAddRoleGridView = null;

    this.target = null;
  }
}
