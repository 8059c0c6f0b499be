/*
 * Connects the views and click handlers of VisitRouteSearchActivity to its inflated layout and
 * later clears them. The constructor fills six fields of target from source. It also sends clicks
 * on the delete, back and search views through debouncing listeners to target.onClick. unbind sets
 * those fields to null and detaches the three listeners.
 */
package com.talnodex.visit.activity;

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

public class VisitRouteSearchActivity_ViewBinding<T extends VisitRouteSearchActivity> implements Unbinder {
  protected T target;

  private View deleteView;

  private View backView;

  private View searchView;

  @UiThread
  public VisitRouteSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    // iv_delete is both a field and a click target, so it is looked up once, cast into the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listview_ptr = Utils.findRequiredViewAsType(source, R.id.fl_result_container, "field 'listview_ptr'", PtrClassicDefaultFrameLayout.class);
    target.lvSearchResults = Utils.findRequiredViewAsType(source, R.id.lv_search_results, "field 'lvSearchResults'", ClassicLoadMoreListView.class);
    target.llStartLayout = Utils.findRequiredViewAsType(source, R.id.ll_start_layout, "field 'llStartLayout'", LinearLayout.class);
    target.flEmptyView = Utils.findRequiredViewAsType(source, R.id.fl_empty_view, "field 'flEmptyView'", FrameLayout.class);
    // The back and search views have no fields. Their views are kept only so that unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etKeyword = null;
    target.ivDelete = null;
    target.listview_ptr = null;
    target.lvSearchResults = null;
    target.llStartLayout = null;
    target.flEmptyView = null;

    // Removing the listeners drops the references they hold to the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
