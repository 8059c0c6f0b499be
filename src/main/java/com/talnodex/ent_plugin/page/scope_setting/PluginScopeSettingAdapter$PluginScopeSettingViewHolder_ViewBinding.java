/*
 * Looks up the seven views of one scope row and stores them in a view holder's fields, and clears
 * them on unbind, with no click wiring.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PluginScopeSettingAdapter$PluginScopeSettingViewHolder_ViewBinding<T extends PluginScopeSettingAdapter.PluginScopeSettingViewHolder> implements Unbinder {
  /**
   * Null after unbind, so a second unbind is detected.
   */
  protected T target;

  @UiThread
  public PluginScopeSettingAdapter$PluginScopeSettingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id, so the layout must contain all seven
    // views.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvNoScope = Utils.findRequiredViewAsType(source, R.id.tv_no_scope, "field 'tvNoScope'", TextView.class);
    target.tvWholeEnt = Utils.findRequiredViewAsType(source, R.id.tv_whole_ent, "field 'tvWholeEnt'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the holder's fields are cleared, because no listeners were attached here.
    target.ivSelected = null;
    target.tvName = null;
    target.ivSetting = null;
    target.tvNoScope = null;
    target.tvWholeEnt = null;
    target.tvDepartment = null;
    target.tvEmployee = null;

    this.target = null;
  }
}
