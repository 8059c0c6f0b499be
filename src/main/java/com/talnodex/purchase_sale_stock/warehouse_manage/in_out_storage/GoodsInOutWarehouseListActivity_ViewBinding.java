/*
 * Connects the activity's annotated fields to views found in the layout, and routes clicks on the
 * date, warehouse, type and bottom buttons to the activity's onClick through debouncing listeners.
 * The constructor fails if a required view is missing or has the wrong type. unbind clears the
 * fields and removes the four click listeners, and a second call throws because the target has
 * already been set to null.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

/**
 * Keeps the target and the clickable views, so unbind can detach the same listeners that the
 * constructor attached.
 */
public class GoodsInOutWarehouseListActivity_ViewBinding<T extends GoodsInOutWarehouseListActivity> implements Unbinder {
  protected T target;

  private View viewMbStartEndTime;

  private View viewMbRepos;

  private View viewMbType;

  private View viewTvBottomBtn;

  @UiThread
  public GoodsInOutWarehouseListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time, naming the field, if the layout lacks the id or the view
    // has another type.
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mb_start_end_time, "field 'mbStartEndTime' and method 'onClick'");
    target.mbStartEndTime = Utils.castView(view, R.id.mb_start_end_time, "field 'mbStartEndTime'", MenuButton.class);
    viewMbStartEndTime = view;
    // All four clickable views share the activity's single onClick, which switches on the view id;
    // the debouncing listener filters out rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_repos, "field 'mbRepos' and method 'onClick'");
    target.mbRepos = Utils.castView(view, R.id.mb_repos, "field 'mbRepos'", MenuButton.class);
    viewMbRepos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_type, "field 'mbType' and method 'onClick'");
    target.mbType = Utils.castView(view, R.id.mb_type, "field 'mbType'", MenuButton.class);
    viewMbType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mlwType = Utils.findRequiredViewAsType(source, R.id.mlw_type, "field 'mlwType'", MenuListWindow.class);
    target.mlwRepos = Utils.findRequiredViewAsType(source, R.id.mlw_repos, "field 'mlwRepos'", MenuListWindow.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "field 'mTvBottomBtn' and method 'onClick'");
    target.mTvBottomBtn = Utils.castView(view, R.id.tv_bottom_btn, "field 'mTvBottomBtn'", TextView.class);
    viewTvBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  /**
   * Must run on the same instance only once; afterwards the activity's view fields are null and
   * must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks a finished unbind, so a second call fails here instead of
    // dereferencing the view fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBottomBar = null;
    target.mbStartEndTime = null;
    target.mbRepos = null;
    target.mbType = null;
    target.mlwType = null;
    target.mlwRepos = null;
    target.mTvBottomBtn = null;
    target.mTitleBar = null;
    target.flStatus = null;

    // Removing the listeners stops the views from calling back into the activity after the
    // bindings are cleared.
    viewMbStartEndTime.setOnClickListener(null);
    viewMbStartEndTime = null;
    viewMbRepos.setOnClickListener(null);
    viewMbRepos = null;
    viewMbType.setOnClickListener(null);
    viewMbType = null;
    viewTvBottomBtn.setOnClickListener(null);
    viewTvBottomBtn = null;

    this.target = null;
  }
}
