/*
 * Connects the activity's annotated fields to views under a source view and wires the back button.
 * The constructor looks each view up by ID, assigns it to the target's field and sets a debounced
 * click listener on the back button that calls onBackClick. ButterKnife.bind in the activity's
 * onCreate creates it, and unbind undoes every assignment, detaches the listener and drops the
 * target, after which a second unbind throws.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsCostItemView;

public class SaleProfitStatisticDetailActivity_ViewBinding<T extends SaleProfitStatisticDetailActivity> implements Unbinder {
  /**
   * Held only until unbind; a null here marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View backView;

  @UiThread
  public SaleProfitStatisticDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type, naming the
    // quoted field in the message.
    target.tvActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tvActivityName'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerDepartment = Utils.findRequiredViewAsType(source, R.id.tv_customer_department, "field 'tvCustomerDepartment'", TextView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.llGoodCode = Utils.findRequiredViewAsType(source, R.id.ll_good_code_parent, "field 'llGoodCode'", LinearLayout.class);
    target.tvGoodCode = Utils.findRequiredViewAsType(source, R.id.tv_good_code, "field 'tvGoodCode'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    target.tvProfitPercent = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent, "field 'tvProfitPercent'", TextView.class);
    target.tvCustomerLevel = Utils.findRequiredViewAsType(source, R.id.tv_serial_status, "field 'tvCustomerLevel'", TextView.class);
    target.costItemIncome = Utils.findRequiredViewAsType(source, R.id.cost_item_sale_income, "field 'costItemIncome'", GoodsCostItemView.class);
    target.costItemCost = Utils.findRequiredViewAsType(source, R.id.cost_item_sale_cost, "field 'costItemCost'", GoodsCostItemView.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", SmartTable.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", com.scwang.smartrefresh.layout.api.RefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "method 'onBackClick'");
    backView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvActivityName = null;
    target.tvCustomerName = null;
    target.tvCustomerDepartment = null;
    target.tvGoodName = null;
    target.llGoodCode = null;
    target.tvGoodCode = null;
    target.tvProfit = null;
    target.tvProfitPercent = null;
    target.tvCustomerLevel = null;
    target.costItemIncome = null;
    target.costItemCost = null;
    target.tableView = null;
    target.refreshLayout = null;

    // Clearing the listener removes the back button's reference to the target.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
