/*
 * Binds the five views of one entrance list row to the fields of its view holder, and clears them
 * again later. The constructor looks up each view by id inside the row layout and casts it. unbind
 * nulls those fields and the stored target, so it can run only once for each binding.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class EntranceListAdapter$EntranceListViewHolder_ViewBinding<T extends EntranceListAdapter.EntranceListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EntranceListAdapter$EntranceListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type, so
    // the row layout must contain all five views.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tvServices'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheck = null;
    target.tvName = null;
    target.tvServices = null;
    target.ivSetting = null;
    target.ivPreview = null;

    this.target = null;
  }
}
