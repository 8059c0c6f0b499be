/*
 * Connects CommodityNormsSettingActivity's bound fields to the views under a given root. The
 * constructor looks up each id and assigns the view to the matching field, and unbind clears those
 * fields again. No click listeners are attached here, because the activity sets its own in
 * initLayout.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityNormsSettingActivity_ViewBinding<T extends CommodityNormsSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommodityNormsSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted field name in the message.
    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tvAddNorms = Utils.findRequiredViewAsType(source, R.id.tv_add_norms, "field 'tvAddNorms'", TextView.class);
    target.rvNormsGroup = Utils.findRequiredViewAsType(source, R.id.rv_norms_group, "field 'rvNormsGroup'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.container = null;
    target.tvAddNorms = null;
    target.rvNormsGroup = null;

    this.target = null;
  }
}
