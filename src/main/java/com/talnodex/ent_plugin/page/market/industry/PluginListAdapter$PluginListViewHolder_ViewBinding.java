/*
 * Fills the five view fields of a plugin list row holder from its item view and clears them in
 * unbind. PluginListViewHolder reaches this binding through ButterKnife.bind.
 */
package com.talnodex.ent_plugin.page.market.industry;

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

    // Each lookup throws when the row layout lacks the id or the view is of another type, so the
    // layout and the holder fields must match.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvInstall = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'tvInstall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvInstall = null;

    this.target = null;
  }
}
