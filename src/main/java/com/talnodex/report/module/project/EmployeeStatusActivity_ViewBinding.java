/*
 * Connects the activity's annotated fields to views found under a layout root, and routes clicks
 * on five of them to onViewClicked. The constructor looks up each id, checks it against the
 * field's type, and stores the result in the activity. If a view is missing or of the wrong type,
 * it fails with the quoted field description. The five clickable views are kept here, so that
 * unbind can detach their listeners after nulling every bound field.
 */
package com.talnodex.report.module.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;

public class EmployeeStatusActivity_ViewBinding<T extends EmployeeStatusActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * These five fields hold the clickable views only so that unbind can remove their listeners
   * later.
   */
  private View topLeftImgBtnView;

  private View bidaIvView;

  private View llFirstView;

  private View llSecondView;

  private View llThirdView;

  @UiThread
  public EmployeeStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the exception thrown when the id is not found, naming both
    // the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "field 'topLeftImgBtn' and method 'onViewClicked'");
    target.topLeftImgBtn = Utils.castView(view, R.id.top_left_imgBtn, "field 'topLeftImgBtn'", TextView.class);
    topLeftImgBtnView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished its frame, so one rapid double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bida_iv, "field 'bidaIv' and method 'onViewClicked'");
    target.bidaIv = Utils.castView(view, R.id.bida_iv, "field 'bidaIv'", ImageView.class);
    bidaIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_first, "field 'llFirst' and method 'onViewClicked'");
    target.llFirst = Utils.castView(view, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    llFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'ivSecond'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_second, "field 'llSecond' and method 'onViewClicked'");
    target.llSecond = Utils.castView(view, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    llSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'ivThird'", ImageView.class);
    target.ivThirdSort = Utils.findRequiredViewAsType(source, R.id.iv_third_sort, "field 'ivThirdSort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_third, "field 'llThird' and method 'onViewClicked'");
    target.llThird = Utils.castView(view, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    llThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFilterContainer = Utils.findRequiredViewAsType(source, R.id.ll_filter_container, "field 'llFilterContainer'", LinearLayout.class);
    // vDivier is declared as a plain View, so no cast to a narrower type is needed.
    target.vDivier = Utils.findRequiredView(source, R.id.v_divier, "field 'vDivier'");
    target.mlwFirst = Utils.findRequiredViewAsType(source, R.id.mlw_first, "field 'mlwFirst'", MenuListWindow.class);
    target.mlwSecond = Utils.findRequiredViewAsType(source, R.id.mlw_second, "field 'mlwSecond'", MenuListWindow.class);
    target.mlwThird = Utils.findRequiredViewAsType(source, R.id.mlw_third, "field 'mlwThird'", MenuListWindow.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of running again, because the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftImgBtn = null;
    target.topActivityName = null;
    target.bidaIv = null;
    target.rlTitle = null;
    target.tvFirst = null;
    target.ivFirst = null;
    target.llFirst = null;
    target.tvSecond = null;
    target.ivSecond = null;
    target.llSecond = null;
    target.tvThird = null;
    target.ivThird = null;
    target.ivThirdSort = null;
    target.llThird = null;
    target.llFilterContainer = null;
    target.vDivier = null;
    target.mlwFirst = null;
    target.mlwSecond = null;
    target.mlwThird = null;
    target.rlList = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the click callbacks.
    topLeftImgBtnView.setOnClickListener(null);
    topLeftImgBtnView = null;
    bidaIvView.setOnClickListener(null);
    bidaIvView = null;
    llFirstView.setOnClickListener(null);
    llFirstView = null;
    llSecondView.setOnClickListener(null);
    llSecondView = null;
    llThirdView.setOnClickListener(null);
    llThirdView = null;

    // target is cleared last, so the guard at the top rejects any later call.
    this.target = null;
  }
}
