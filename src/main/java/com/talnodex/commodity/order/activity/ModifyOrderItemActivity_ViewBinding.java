/*
 * Looks up the views of the modify-order-item screen in a given root view, assigns them to the
 * activity's fields and wires the top-left and top-right texts to the activity's onClick. The
 * constructor does all the binding. unbind must be called once afterwards: it nulls the same
 * fields and removes both click listeners so the view tree and the activity no longer hold each
 * other.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.searchbar.WatchableEditText;

public class ModifyOrderItemActivity_ViewBinding<T extends ModifyOrderItemActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the typed reference on the activity is
   * nulled separately.
   */
  private View topLeftTextView;

  private View topRightTextView;

  @UiThread
  public ModifyOrderItemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails straight away if the id is missing from the layout; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // The debouncing listener drops a second click that arrives before the first one is handled,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned and have no click handling, so unbind has no listener to
    // remove for them.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.numberPicker = Utils.findRequiredViewAsType(source, R.id.numberPicker, "field 'numberPicker'", NumberPicker.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", WatchableEditText.class);
    target.totalMoneyEt = Utils.findRequiredViewAsType(source, R.id.total_money_et, "field 'totalMoneyEt'", WatchableEditText.class);
    target.unit_list = Utils.findRequiredViewAsType(source, R.id.unit_list, "field 'unit_list'", RecyclerView.class);
    target.outNums = Utils.findRequiredViewAsType(source, R.id.out_nums, "field 'outNums'", TextView.class);
    target.outNumsPresent = Utils.findRequiredViewAsType(source, R.id.out_nums_present, "field 'outNumsPresent'", TextView.class);
    target.unitListPresent = Utils.findRequiredViewAsType(source, R.id.unit_list_present, "field 'unitListPresent'", RecyclerView.class);
    target.numberPresents = Utils.findRequiredViewAsType(source, R.id.number_presents, "field 'numberPresents'", NumberPicker.class);
    target.warehouseInfo = Utils.findRequiredViewAsType(source, R.id.warehouse_info, "field 'warehouseInfo'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of dereferencing the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.numberPicker = null;
    target.priceEt = null;
    target.totalMoneyEt = null;
    target.unit_list = null;
    target.outNums = null;
    target.outNumsPresent = null;
    target.unitListPresent = null;
    target.numberPresents = null;
    target.warehouseInfo = null;

    // Listeners are removed before the references are dropped, because the anonymous listeners
    // capture the activity.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    this.target = null;
  }
}
