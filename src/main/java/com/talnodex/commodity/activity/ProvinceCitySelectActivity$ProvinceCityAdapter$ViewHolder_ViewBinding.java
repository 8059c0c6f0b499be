/*
 * Looks up the checkbox, name, root and arrow views of one province/city row in the inflated row
 * view, stores them in the holder's fields, and clears those fields again on unbind. Each lookup
 * throws at bind time if the id is missing or the view has a different type, and unbind may run
 * only once.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ProvinceCitySelectActivity$ProvinceCityAdapter$ViewHolder_ViewBinding<T extends ProvinceCitySelectActivity.ProvinceCityAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProvinceCitySelectActivity$ProvinceCityAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCheckbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'ivCheckbox'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled and fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheckbox = null;
    target.tvName = null;
    target.rlRoot = null;
    target.ivArrow = null;

    this.target = null;
  }
}
