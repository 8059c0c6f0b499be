/*
 * Assigns the six view fields of an InvoiceContentListActivity from an inflated layout and clears
 * them again on unbind. Each lookup throws if its id is missing or the view has the wrong type. No
 * listeners are set here; the activity attaches its back-button and tag listeners itself in
 * initLayout.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class InvoiceContentListActivity_ViewBinding<T extends InvoiceContentListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InvoiceContentListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, because the target reference is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only fields are reset, since this binding attached no listeners that would need removing.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.rvTags = null;

    this.target = null;
  }
}
