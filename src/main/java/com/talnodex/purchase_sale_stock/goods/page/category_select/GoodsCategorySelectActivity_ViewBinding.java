/*
 * Wires the back, close and add views of the category select screen to the activity's single
 * onClick handler and detaches them on unbind. Each view is required by id, and each gets a
 * debouncing listener that forwards the clicked view, so onClick tells them apart by id. The views
 * are kept in fields only so that unbind can remove their listeners.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

// Generated code from Butter Knife. Do not modify!
public class GoodsCategorySelectActivity_ViewBinding<T extends GoodsCategorySelectActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener; the same holds for the close and add fields below.
   */
  private View tvBackView;

  private View tvCloseView;

  private View tvAddView;

  @UiThread
  public GoodsCategorySelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Listeners are removed before the fields are nulled; a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;

    this.target = null;
  }
}
