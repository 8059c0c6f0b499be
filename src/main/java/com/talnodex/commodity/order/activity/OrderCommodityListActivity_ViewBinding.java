/*
 * Binds the activity's three clickable text views and its recycler view from a root view, and
 * routes every click to the activity's single onClick, switching on view id. unbind clears the
 * fields and listeners again. Construction must come after the layout is inflated, because
 * findRequiredView throws when an id is missing.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;

public class OrderCommodityListActivity_ViewBinding<T extends OrderCommodityListActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view2131362049;

  private View view2131362234;

  private View view2131363848;

  @UiThread
  public OrderCommodityListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    view2131362049 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    view2131362234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.expland_fold, "field 'expland_fold' and method 'onClick'");
    target.expland_fold = Utils.castView(view, R.id.expland_fold, "field 'expland_fold'", TextView.class);
    view2131363848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recycler view gets no listener, so it isn't kept for unbind.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.expland_fold = null;
    target.recyclerView = null;

    view2131362049.setOnClickListener(null);
    view2131362049 = null;
    view2131362234.setOnClickListener(null);
    view2131362234 = null;
    view2131363848.setOnClickListener(null);
    view2131363848 = null;

    this.target = null;
  }
}
