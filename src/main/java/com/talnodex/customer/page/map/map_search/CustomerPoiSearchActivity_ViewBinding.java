/*
 * Binds CustomerPoiSearchActivity's five view fields by id and routes taps on tv_back to
 * onViewClicked. The back view is kept in a field so that unbind can remove its listener. Unbind
 * nulls the view fields, detaches that listener, and clears the target.
 */
package com.talnodex.customer.page.map.map_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.searchbar.SelectionSearchBar;

public class CustomerPoiSearchActivity_ViewBinding<T extends CustomerPoiSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_back view so unbind can remove the click listener set in the constructor.
   */
  private View view2131362170;

  @UiThread
  public CustomerPoiSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target. ssbSearchBar = Utils.findRequiredViewAsType(source, R.id.ssb_search_bar, "field 'ssbSearchBar'", SelectionSearchBar.class);
    target.rvPoiList = Utils.findRequiredViewAsType(source, R.id.rv_poi_list, "field 'rvPoiList'", RecyclerView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    target. tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view =  Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131362170 = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat taps before calling the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ssbSearchBar = null;
    target.rvPoiList = null;
    target.llEmptyView = null;
    target.tvAddAddress = null;
    target. tvHint = null;

    // The listener is removed before the reference is dropped, so the back view no longer calls
    // into the activity.
    view2131362170.setOnClickListener(null);
    view2131362170 = null;

    this.target = null;
  }
}
