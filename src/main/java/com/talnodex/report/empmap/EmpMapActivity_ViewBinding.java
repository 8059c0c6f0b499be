/*
 * Wires EmpMapActivity's fields and click handling to views found under a root view, and undoes it
 * on unbind. The constructor looks up each required view, casts it to the field's type and stores
 * it on the target. It attaches a debouncing listener to each of the three tabs and to the search,
 * back and clear-search buttons, all forwarding to target.onClick. unbind nulls those fields and
 * detaches the listeners, and may run only once.
 */
package com.talnodex.report.empmap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

public class EmpMapActivity_ViewBinding<T extends EmpMapActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * Tab views are kept here, apart from the target's fields, so unbind can still detach their
   * listeners after nulling those fields.
   */
  private View viewSheet1;

  private View viewSheet2;

  private View viewSheet3;

  private View viewSearch;

  private View viewBack;

  private View viewClearSearch;

  @UiThread
  public EmpMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the failure message when the id is missing from the layout
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_sheet1, "field 'llSheet1' and method 'onClick'");
    target.llSheet1 = Utils.castView(view, R.id.ll_sheet1, "field 'llSheet1'", LinearLayout.class);
    viewSheet1 = view;
    // Debouncing drops rapid repeated taps; every bound click goes to the single onClick, which
    // tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sheet2, "field 'llSheet2' and method 'onClick'");
    target.llSheet2 = Utils.castView(view, R.id.ll_sheet2, "field 'llSheet2'", LinearLayout.class);
    viewSheet2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sheet3, "field 'llSheet3' and method 'onClick'");
    target.llSheet3 = Utils.castView(view, R.id.ll_sheet3, "field 'llSheet3'", LinearLayout.class);
    viewSheet3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", LinearLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", LinearLayout.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.top_right_text, "field 'btnSearch'", ImageButton.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSheet1 = Utils.findRequiredViewAsType(source, R.id.tv_sheet1, "field 'tvSheet1'", TextView.class);
    target.tvSheet2 = Utils.findRequiredViewAsType(source, R.id.tv_sheet2, "field 'tvSheet2'", TextView.class);
    target.tvSheet3 = Utils.findRequiredViewAsType(source, R.id.tv_sheet3, "field 'tvSheet3'", TextView.class);
    target.tvSheet1Text = Utils.findRequiredViewAsType(source, R.id.tv_sheet1_text, "field 'tvSheet1Text'", TextView.class);
    target.tvSheet2Text = Utils.findRequiredViewAsType(source, R.id.tv_sheet2_text, "field 'tvSheet2Text'", TextView.class);
    target.tvSheet3Text = Utils.findRequiredViewAsType(source, R.id.tv_sheet3_text, "field 'tvSheet3Text'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'viewPager'", IndexViewPager.class);
    // Back and clear-search are not stored on the activity; only their listeners are bound, and
    // the views are kept for unbind.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_search, "method 'onClick'");
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSheet1 = null;
    target.llSheet2 = null;
    target.llSheet3 = null;
    target.etSearch = null;
    target.searchBar = null;
    target.info = null;
    target.label = null;
    target.btnSearch = null;
    target.tvSheet1 = null;
    target.tvSheet2 = null;
    target.tvSheet3 = null;
    target.tvSheet1Text = null;
    target.tvSheet2Text = null;
    target.tvSheet3Text = null;
    target.viewPager = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it alive.
    viewSheet1.setOnClickListener(null);
    viewSheet1 = null;
    viewSheet2.setOnClickListener(null);
    viewSheet2 = null;
    viewSheet3.setOnClickListener(null);
    viewSheet3 = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
  }
}
