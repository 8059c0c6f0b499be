/*
 * Connects SelectCustomerListFragment to its inflated view in the ButterKnife pattern. The
 * constructor fills six view fields from source and attaches debounced click listeners to the
 * delete, back and search views, each of which calls onViewClicked. unbind nulls those fields and
 * detaches the listeners. ivDelete is the only view that is both a field and a click target.
 */
package com.talnodex.visit.visitroute.selectcustomer.search.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class SelectCustomerListFragment_ViewBinding<T extends SelectCustomerListFragment> implements Unbinder {
  protected T target;

  private View viewDelete;

  private View viewBack;

  private View viewSearch;

  @UiThread
  public SelectCustomerListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views used only as fields are looked up and cast in one step by findRequiredViewAsType; any
    // id missing from the layout throws with the given description.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    // The debounced listener collapses rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flResultContainer = Utils.findRequiredViewAsType(source, R.id.fl_result_container, "field 'flResultContainer'", PtrClassicDefaultFrameLayout.class);
    target.lvSearchResults = Utils.findRequiredViewAsType(source, R.id.lv_search_results, "field 'lvSearchResults'", ClassicLoadMoreListView.class);
    target.llStartLayout = Utils.findRequiredViewAsType(source, R.id.ll_start_layout, "field 'llStartLayout'", LinearLayout.class);
    target.flEmptyView = Utils.findRequiredViewAsType(source, R.id.fl_empty_view, "field 'flEmptyView'", FrameLayout.class);
    // Back and search are kept here only so their listeners can be removed in unbind; the fragment
    // has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, because a second call throws once target is null; clearing the
   * three click listeners releases the views' references to the fragment.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etKeyword = null;
    target.ivDelete = null;
    target.flResultContainer = null;
    target.lvSearchResults = null;
    target.llStartLayout = null;
    target.flEmptyView = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    this.target = null;
  }
}
