/*
 * Fills the row holder's check icon, name text and root layout from the item view, and clears them
 * again in unbind. Each lookup is required and typed, so a missing id or a wrong view class fails
 * when the holder is created rather than later at bind time. Calling unbind a second time throws,
 * because the first call nulls the target.
 */
package com.talnodex.ent_plugin.page.function_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PluginEntranceFunctionListAdapter$PluginEntranceFunctionListViewHolder_ViewBinding<T extends PluginEntranceFunctionListAdapter.PluginEntranceFunctionListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginEntranceFunctionListAdapter$PluginEntranceFunctionListViewHolder_ViewBinding(T target,
                                                                                            View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheck = null;
    target.tvName = null;
    target.rlRoot = null;

    this.target = null;
  }
}
