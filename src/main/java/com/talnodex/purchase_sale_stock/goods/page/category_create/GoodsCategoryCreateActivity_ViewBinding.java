/*
 * Wires the create activity's views and click handling. The constructor looks up the name field
 * and category label and attaches a debouncing click listener to the back, confirm and
 * category-row views, each forwarding to the activity's onClick. unbind reverses all of this and
 * may be called only once.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCategoryCreateActivity_ViewBinding<T extends GoodsCategoryCreateActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * The three view fields are kept only so that unbind can detach their listeners.
   */
  private View backView;

  private View confirmView;

  private View chooseCategoryView;

  @UiThread
  public GoodsCategoryCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // Debounced so that quick repeated taps are collapsed into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_category, "method 'onClick'");
    chooseCategoryView = view;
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.tvCategory = null;

    // Listeners are cleared before the references are dropped, so the views no longer point at the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    chooseCategoryView.setOnClickListener(null);
    chooseCategoryView = null;

    this.target = null;
  }
}
