/*
 * Connects the activity's annotated fields and handlers to its views. The constructor looks up
 * each view in source, assigns it to the target, adds a text watcher on the search box and
 * debounced click listeners on the confirm and back views, and saves those views so their
 * listeners can be removed later. unbind clears the fields, removes the watcher and listeners, and
 * drops the target, so it may be called only once per binding.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;

public class SelectLogisticsCompanyActivity_ViewBinding<T extends SelectLogisticsCompanyActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so that unbind can detach the listeners added to them.
   */
  private View confirmBtView;

  private View searchGroupNameView;

  private TextWatcher searchGroupNameTextWatcher;

  private View topLeftTextView;

  @UiThread
  public SelectLogisticsCompanyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", SideBar.class);
    // The search box is looked up and cast in two steps because the plain view is also needed to
    // attach and later remove the watcher.
    view = Utils.findRequiredView(source, R.id.search_group_name, "field 'searchGroupName' and method 'afterTextChanged'");
    target.searchGroupName = Utils.castView(view, R.id.search_group_name, "field 'searchGroupName'", ClearEditText.class);
    searchGroupNameView = view;
    // Only afterTextChanged forwards to the target, matching the AFTER_TEXT_CHANGED callback. The
    // other two methods do nothing.
    searchGroupNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(searchGroupNameTextWatcher);
    target.choosedRv = Utils.findRequiredViewAsType(source, R.id.choosed_rv, "field 'choosedRv'", RecyclerView.class);
    target.logisticsLv = Utils.findRequiredViewAsType(source, R.id.logistics_lv, "field 'logisticsLv'", ListView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onViewClicked'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", Button.class);
    confirmBtView = view;
    // The debouncing listener ignores clicks that come before the current one is handled, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.navigationTip = Utils.findRequiredViewAsType(source, R.id.navigation_tip, "field 'navigationTip'", TextView.class);
    // The back view has no field, only the click handler, so it is kept just for unbinding.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActivityName = null;
    target.navigation = null;
    target.searchGroupName = null;
    target.choosedRv = null;
    target.logisticsLv = null;
    target.topRightText = null;
    target.confirmBt = null;
    target.navigationTip = null;

    ((TextView) searchGroupNameView).removeTextChangedListener(searchGroupNameTextWatcher);
    searchGroupNameTextWatcher = null;
    searchGroupNameView = null;

    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    // With target null, a second unbind call hits the check above and throws.
    this.target = null;
  }
}
