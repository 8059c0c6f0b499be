/*
 * Finds the info dialog's five required views in the given root and stores them in the view
 * holder's fields, throwing if any is missing or has the wrong type. unbind sets them to null and
 * throws if called a second time.
 */
package com.talnodex.ent_plugin.page.enable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PluginInfoDialogViewHolder_ViewBinding<T extends PluginInfoDialogViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginInfoDialogViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
    target.llEntranceContainer = Utils.findRequiredViewAsType(source, R.id.ll_entrance_container, "field 'llEntranceContainer'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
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
    target.tvButton = null;
    target.tvAdminName = null;

    // Clearing target marks the binding as released, so a later unbind call fails its null check.
    this.target = null;
  }
}
