/*
 * Fills the six view fields of a nearby-customer list row from its item view and nulls them again
 * on unbind. Every lookup is required, so a row layout missing any of these ids fails when the
 * holder is created. No click listeners are set here.
 */
package com.talnodex.customer.page.nearby_customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class NearbyCustomerAdapter$NearbyCustomerViewHolder_ViewBinding<T extends NearbyCustomerAdapter.NearbyCustomerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NearbyCustomerAdapter$NearbyCustomerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks both the id and the view type, and names the field in the error it
    // throws.
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvFollowers = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'tvFollowers'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target shows that unbind already ran, so a repeated call throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRootView = null;
    target.tvCustomerName = null;
    target.tvCategory = null;
    target.tvAddress = null;
    target.tvFollowers = null;
    target.tvDistance = null;

    this.target = null;
  }
}
