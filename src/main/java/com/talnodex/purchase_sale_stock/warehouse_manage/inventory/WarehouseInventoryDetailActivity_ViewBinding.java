/*
 * Connects WarehouseInventoryDetailActivity's annotated fields to the views of its layout and
 * sends taps on the manager, in-number and out-number views to onViewClicked; unbind clears all of
 * this and may run only once.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WarehouseInventoryDetailActivity_ViewBinding<T extends WarehouseInventoryDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View tvManagerView;
  private View tvInNumView;
  private View tvOutNumView;

  @UiThread
  public WarehouseInventoryDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, fails with an error naming the quoted field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvInventoryTime = Utils.findRequiredViewAsType(source, R.id.tv_inventory_time, "field 'tvInventoryTime'", TextView.class);
    // A view that is both a field and a click target is looked up once, then cast to TextView for
    // the field and given the listener, so the field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.tv_manager, "field 'tvManager' and method 'onViewClicked'");
    target.tvManager = Utils.castView(view, R.id.tv_manager, "field 'tvManager'", TextView.class);
    tvManagerView = view;
    // The debouncing listener drops taps that arrive in quick succession, then passes the tapped
    // view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tvWarehouse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_in_num, "field 'tvInSN' and method 'onViewClicked'");
    target.tvInSN = Utils.castView(view, R.id.tv_in_num, "field 'tvInSN'", TextView.class);
    tvInNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out_num, "field 'tvOutSN' and method 'onViewClicked'");
    target.tvOutSN = Utils.castView(view, R.id.tv_out_num, "field 'tvOutSN'", TextView.class);
    tvOutNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.tvInventoryTime = null;
    target.tvManager = null;
    target.tvWarehouse = null;
    target.tvInSN = null;
    target.tvOutSN = null;
    target.tvMark = null;

    // Listeners are removed from the kept views so they no longer call into the activity after
    // unbinding.
    tvManagerView.setOnClickListener(null);
    tvManagerView = null;
    tvInNumView.setOnClickListener(null);
    tvInNumView = null;
    tvOutNumView.setOnClickListener(null);
    tvOutNumView = null;

    this.target = null;
  }
}
