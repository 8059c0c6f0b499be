/*
 * Binds the row's root layout, name text and check icon into the view holder's fields by id and
 * nulls them again on unbind.
 */
package com.talnodex.common.page.data.select.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataSearchAdapter$DataListViewHolder_ViewBinding<T extends DataSearchAdapter.DataListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataSearchAdapter$DataListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and type-checked; a missing or wrongly typed view throws here with
    // the field name in the message.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.tvName = null;
    target.ivCheck = null;

    this.target = null;
  }
}
