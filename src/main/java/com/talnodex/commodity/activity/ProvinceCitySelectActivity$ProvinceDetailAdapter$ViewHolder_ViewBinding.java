/*
 * Binds the single name text view of a selected-area row to its holder and releases it on unbind;
 * binding fails at once if the id is absent or the view is not a TextView.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ProvinceCitySelectActivity$ProvinceDetailAdapter$ViewHolder_ViewBinding<T extends ProvinceCitySelectActivity.ProvinceDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProvinceCitySelectActivity$ProvinceDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;

    // Dropping the target reference is what the guard above checks to reject a second unbind.
    this.target = null;
  }
}
