/*
 * Wires the six view fields of a PluginPushDialogViewHolder to views found by id, and clears them
 * again on unbind. unbind may run only once; a second call finds target null and throws.
 */
package com.talnodex.ent_plugin.data.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PluginPushDialogViewHolder_ViewBinding<T extends PluginPushDialogViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginPushDialogViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
    target.llEntranceContainer = Utils.findRequiredViewAsType(source, R.id.ll_entrance_container, "field 'llEntranceContainer'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvAdminName = Utils.findRequiredViewAsType(source, R.id.tv_admin_name, "field 'tvAdminName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llInfoContainer = null;
    target.llEntranceContainer = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvAdminName = null;

    // Nulling target is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
