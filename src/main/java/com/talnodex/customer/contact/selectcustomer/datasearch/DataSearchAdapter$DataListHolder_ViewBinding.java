/*
 * Fills DataListHolder's name text, root layout and divider fields from a row view. Each lookup
 * throws if the id is absent, and the name and root lookups also throw if the view has the wrong
 * type. unbind nulls all the fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataSearchAdapter$DataListHolder_ViewBinding<T extends DataSearchAdapter.DataListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataSearchAdapter$DataListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    // The divider is taken as a plain View, so no type check applies to it.
    target.v_divide = Utils.findRequiredView(source, R.id.divide_line, "field 'v_divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.llRootView = null;
    target.v_divide = null;

    this.target = null;
  }
}
