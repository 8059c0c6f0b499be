/*
 * Binds RoleEditActivity's three view fields from the given root view and clears them again in
 * unbind. The target reference is dropped after the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.talnodex.im.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RoleDetailView;
import com.talnodex.im.view.widget.RoleEditView;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class RoleEditActivity_ViewBinding<T extends RoleEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RoleEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must contain all three views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mRoleDetailView = Utils.findRequiredViewAsType(source, R.id.detail_container, "field 'mRoleDetailView'", RoleDetailView.class);
    target.mRoleEditView = Utils.findRequiredViewAsType(source, R.id.edit_container, "field 'mRoleEditView'", RoleEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mRoleDetailView = null;
    target.mRoleEditView = null;

    this.target = null;
  }
}
