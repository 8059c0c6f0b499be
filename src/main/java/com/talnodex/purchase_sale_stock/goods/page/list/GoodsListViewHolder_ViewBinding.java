/*
 * Assigns GoodsListViewHolder's eight view fields from the row view. Each lookup is required and,
 * except for the divider, checked for type, so a missing or mismatched view throws an exception
 * that names the field. unbind sets the fields to null and clears the target, and a second call
 * throws.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsListViewHolder_ViewBinding<T extends GoodsListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.llNormalTagContainer = Utils.findRequiredViewAsType(source, R.id.ll_normal_tag_container, "field 'llNormalTagContainer'", ViewGroup.class);
    target.llTagContainer = Utils.findRequiredViewAsType(source, R.id.ll_tag_container, "field 'llTagContainer'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", RelativeLayout.class);
    // The divider is looked up as a plain View, so no type check is made.
    target.dividerLine = Utils.findRequiredView(source, R.id.divide_line, "field 'dividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvName = null;
    target.tvSpec = null;
    target.llNormalTagContainer = null;
    target.llTagContainer = null;
    target.tvPrice = null;
    target.clRoot = null;
    target.dividerLine = null;

    this.target = null;
  }
}
