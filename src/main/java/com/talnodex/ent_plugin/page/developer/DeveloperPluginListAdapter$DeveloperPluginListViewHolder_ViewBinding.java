/*
 * Binds the five row views of a DeveloperPluginListViewHolder by id when the holder is built, and
 * nulls them again in unbind. Unlike the activity binding, it installs no click listeners; the
 * adapter sets those in onBindViewHolder.
 */
package com.talnodex.ent_plugin.page.developer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DeveloperPluginListAdapter$DeveloperPluginListViewHolder_ViewBinding<T extends DeveloperPluginListAdapter.DeveloperPluginListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DeveloperPluginListAdapter$DeveloperPluginListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The row layout must contain all five ids with the matching view types; a missing id or a
    // view of another type makes the lookup throw.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // As with the activity binding, unbind can run only once; a second call throws because target
    // is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvStatus = null;
    target.rlRoot = null;

    this.target = null;
  }
}
