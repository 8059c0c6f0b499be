/*
 * Binds DataSearchFragment's search bar, list and empty container from the inflated view. Each
 * lookup throws if the id is absent or the view has the wrong type. unbind nulls the three fields
 * and clears target, so calling it twice throws IllegalStateException.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.searchbar.SearchBar;

public class DataSearchFragment_ViewBinding<T extends DataSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the lookup fails.
    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
    target.llEmptyContainer = Utils.findRequiredViewAsType(source, R.id.ll_empty_container, "field 'llEmptyContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.rvList = null;
    target.llEmptyContainer = null;

    this.target = null;
  }
}
