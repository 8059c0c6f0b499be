/*
 * Binds the holder's name and address fields to the row's poi_name and poi_address text views;
 * Utils.findRequiredViewAsType fails if either view is absent.
 */
package com.talnodex.map.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommonPoiSearchActivity$ViewHolder_ViewBinding<T extends CommonPoiSearchActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommonPoiSearchActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.poi_name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.poi_address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: it nulls both fields and the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.address = null;

    this.target = null;
  }
}
