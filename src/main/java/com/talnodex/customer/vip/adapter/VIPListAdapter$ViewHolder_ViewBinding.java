/*
 * Looks up each view of a VIPListAdapter.ViewHolder row by id inside the row view and stores it on
 * the holder, then clears those fields again on unbind. Each lookup goes through ButterKnife's
 * Utils, which throws when a required view is absent. The quoted field text names the field in
 * that error.
 */
package com.talnodex.customer.vip.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

/**
 * The type parameter lets the binding write straight into the holder's package-private fields.
 */
public class VIPListAdapter$ViewHolder_ViewBinding<T extends VIPListAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public VIPListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imIcon = Utils.findRequiredViewAsType(source, R.id.imIcon, "field 'imIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.imType = Utils.findRequiredViewAsType(source, R.id.imType, "field 'imType'", ImageView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", ClickableLinksTextView.class);
    // These three are bound as plain View, so no type check is made.
    target.typeLineUp = Utils.findRequiredView(source, R.id.typeLineUp, "field 'typeLineUp'");
    target.typeLineBottom = Utils.findRequiredView(source, R.id.typeLineBottom, "field 'typeLineBottom'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imIcon = null;
    target.tvUserName = null;
    target.imType = null;
    target.tvCustomerName = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContact = null;
    target.tvDesc = null;
    target.typeLineUp = null;
    target.typeLineBottom = null;
    target.bottomView = null;
    target.llContent = null;

    this.target = null;
  }
}
