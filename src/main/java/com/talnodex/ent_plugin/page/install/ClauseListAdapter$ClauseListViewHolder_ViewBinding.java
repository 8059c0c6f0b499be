/*
 * Binds the clause row holder's root layout, agree switch, content text and description text to
 * views found in the item view, and clears them in unbind. Each lookup is required and typed, so a
 * missing id or a wrong class fails when the row is created. A second unbind throws, because the
 * first one nulls the target.
 */
package com.talnodex.ent_plugin.page.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.control.SwitchImageView;

public class ClauseListAdapter$ClauseListViewHolder_ViewBinding<T extends ClauseListAdapter.ClauseListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClauseListAdapter$ClauseListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.sivAgree = Utils.findRequiredViewAsType(source, R.id.siv_agree, "field 'sivAgree'", SwitchImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.sivAgree = null;
    target.tvContent = null;
    target.tvDesc = null;

    this.target = null;
  }
}
