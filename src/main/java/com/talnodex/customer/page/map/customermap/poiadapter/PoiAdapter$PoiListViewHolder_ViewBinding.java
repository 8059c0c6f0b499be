/*
 * Binds the five views of one POI list row into a PoiListViewHolder's fields by resource id, and
 * clears them again on unbind. The constructor looks up each view in the row's root view and casts
 * it to the field's type. Unbind nulls every field and then the target reference.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PoiAdapter$PoiListViewHolder_ViewBinding<T extends PoiAdapter.PoiListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PoiAdapter$PoiListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the row layout must contain every one of these five ids with a
    // matching view type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivImageView = Utils.findRequiredViewAsType(source, R.id.poi_select_img, "field 'ivImageView'", ImageView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.poi_select_range, "field 'tvRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so unbind may run at most once for each
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.ivImageView = null;
    target.tvRange = null;

    this.target = null;
  }
}
