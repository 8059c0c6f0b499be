/*
 * ButterKnife binding for CustomerSearchActivity. The constructor finds each view by id under the
 * given root, casts it to its declared type and stores it in the activity's matching @BindView
 * field. unbind clears those fields and its own target reference. A second unbind throws
 * IllegalStateException.
 */
package com.talnodex.customer.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class CustomerSearchActivity_ViewBinding<T extends CustomerSearchActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is missing or has the wrong type. The description
   * string names the field in that error.
   */
  @UiThread
  public CustomerSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lv_history_results, "field 'lvSearchHistory'", ListView.class);
    target.flResultContainer = Utils.findRequiredViewAsType(source, R.id.fl_result_container, "field 'flResultContainer'", PtrClassicDefaultFrameLayout.class);
    target.lvSearchResults = Utils.findRequiredViewAsType(source, R.id.lv_search_results, "field 'lvSearchResults'", ClassicLoadMoreListView.class);
    target.llEmptyHistory = Utils.findRequiredViewAsType(source, R.id.ll_empty_history, "field 'llEmptyHistory'", LinearLayout.class);
    target.flEmptyView = Utils.findRequiredViewAsType(source, R.id.fl_empty_view, "field 'flEmptyView'", FrameLayout.class);
    target.suvServerState = Utils.findRequiredViewAsType(source, R.id.suv_server_state, "field 'suvServerState'", ServerUpdatingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null after a first unbind, so calling this twice fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.lvSearchHistory = null;
    target.flResultContainer = null;
    target.lvSearchResults = null;
    target.llEmptyHistory = null;
    target.flEmptyView = null;
    target.suvServerState = null;

    this.target = null;
  }
}
