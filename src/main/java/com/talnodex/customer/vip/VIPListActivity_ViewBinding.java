/*
 * Binds VIPListActivity's views and click handlers through ButterKnife and releases them again.
 * The constructor looks up five views by id and stores them in the activity's fields. It also
 * attaches debounced click listeners for back, sort and search. unbind reverses this and can run
 * only once per binding.
 */
package com.talnodex.customer.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.widget.VerticalDrawerLayout;

public class VIPListActivity_ViewBinding<T extends VIPListActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners.
   */
  private View view2131362049;

  private View view2131362073;

  private View view2131362075;

  @UiThread
  public VIPListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing or has the wrong view
    // type, so a bad layout fails at bind time.
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.layout_drawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layout_drawer'", VerticalDrawerLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'doBack'");
    view2131362049 = view;
    // Debounced listener: a click is ignored while another click is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sort, "method 'onSortClick'");
    view2131362073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    view2131362075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sort = null;
    target.swipeToLoadLayout = null;
    target.listView = null;
    target.layout_drawer = null;
    target.emptyView = null;

    // Detaching listeners drops the anonymous classes' references to the activity.
    view2131362049.setOnClickListener(null);
    view2131362049 = null;
    view2131362073.setOnClickListener(null);
    view2131362073 = null;
    view2131362075.setOnClickListener(null);
    view2131362075 = null;

    this.target = null;
  }
}
