/*
 * Fills the five view fields of a plugin list row from its inflated layout and clears them again.
 * The constructor throws if any id is missing or has another type. unbind nulls the fields and the
 * target and throws if called twice. No click listeners are set here; row clicks are wired in
 * PluginListAdapter.onBindViewHolder.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PluginListAdapter$PluginListViewHolder_ViewBinding<T extends PluginListAdapter.PluginListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginListAdapter$PluginListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvStatus = null;

    this.target = null;
  }
}
