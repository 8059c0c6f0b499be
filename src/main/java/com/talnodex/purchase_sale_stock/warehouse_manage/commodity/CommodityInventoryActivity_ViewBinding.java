/*
 * Connects CommodityInventoryActivity to its layout. It looks up the pager and the two tab labels
 * by id and stores them in the activity's fields. It also sets click listeners on the two labels
 * and the back button, which call the matching onViewClicked overloads. The clicked views are kept
 * in fields so unbind can remove their listeners, after which it clears every bound field and the
 * target.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

public class CommodityInventoryActivity_ViewBinding<T extends CommodityInventoryActivity> implements Unbinder {
  protected T target;

  private View view2131362564;

  private View view2131362565;

  private View view2131362426;

  @UiThread
  public CommodityInventoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", IndexViewPager.class);
    // The description string is used only in the exception message thrown when the required view
    // is not in the layout.
    view = Utils.findRequiredView(source, R.id.tv_fencang, "field 'tvFencang' and method 'onViewClicked'");
    target.tvFencang = Utils.castView(view, R.id.tv_fencang, "field 'tvFencang'", TextView.class);
    view2131362564 = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zongliang, "field 'tvZongliang' and method 'onViewClicked'");
    target.tvZongliang = Utils.castView(view, R.id.tv_zongliang, "field 'tvZongliang'", TextView.class);
    view2131362565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131362426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.tvFencang = null;
    target.tvZongliang = null;

    view2131362564.setOnClickListener(null);
    view2131362564 = null;
    view2131362565.setOnClickListener(null);
    view2131362565 = null;
    view2131362426.setOnClickListener(null);
    view2131362426 = null;

    this.target = null;
  }
}
