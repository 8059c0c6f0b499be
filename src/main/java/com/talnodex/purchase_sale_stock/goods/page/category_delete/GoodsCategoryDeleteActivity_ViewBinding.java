/*
 * Binds the delete activity's title and category labels and routes taps on the cancel, confirm and
 * select views to its onClick through debouncing listeners. unbind clears the two view fields,
 * detaches the three listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_delete;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCategoryDeleteActivity_ViewBinding<T extends GoodsCategoryDeleteActivity> implements Unbinder {
  /**
   * Held until unbind; setting it to null marks the binding as cleared.
   */
  protected T target;

  private View cancelView;

  private View confirmView;

  private View selectView;

  @UiThread
  public GoodsCategoryDeleteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the inflated layout or is not
    // a TextView.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // Debounced so that quick repeated taps are collapsed into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'onClick'");
    selectView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCategory = null;
    target.tvTitle = null;

    // Listeners are removed before the view references are dropped, so the views stop pointing at
    // the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    selectView.setOnClickListener(null);
    selectView = null;

    this.target = null;
  }
}
