/*
 * Connects ProvinceCitySelectActivity's view fields to views in its layout and sends clicks on
 * four of them to the activity's onClick. Each required lookup throws at bind time if its id is
 * missing or the view has the wrong type, so the layout must contain all eleven ids. unbind clears
 * the fields, detaches the four click listeners and can be called only once.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ProvinceCitySelectActivity_ViewBinding<T extends ProvinceCitySelectActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners after the
   * activity's own fields are nulled.
   */
  private View viewProvince;

  private View viewQuanguo;

  private View viewTopLeftText;

  private View viewConfirm;

  @UiThread
  public ProvinceCitySelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fetched first as a plain View, because the same view serves both the field and the click
    // handler; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them, so a
    // fast double tap on back or confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // Same lookup, cast and click wiring as the back label, here for the top-level label.
    view = Utils.findRequiredView(source, R.id.tv_quanguo, "field 'tvQuanguo' and method 'onClick'");
    target.tvQuanguo = Utils.castView(view, R.id.tv_quanguo, "field 'tvQuanguo'", TextView.class);
    viewQuanguo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSp = Utils.findRequiredViewAsType(source, R.id.tv_sp, "field 'tvSp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onClick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    viewProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvProvinceCity = Utils.findRequiredViewAsType(source, R.id.rv_province_city, "field 'rvProvinceCity'", RecyclerView.class);
    // The confirm label is wired the same way; its clicks are what lead the presenter to return
    // the result.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.tvQuanguo = null;
    target.tvSp = null;
    target.tvProvince = null;
    target.rvProvinceCity = null;
    target.tvConfirm = null;
    target.rvList = null;

    // Listeners are cleared before the references are dropped, so the views stop holding anonymous
    // listeners that point back at the activity.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewQuanguo.setOnClickListener(null);
    viewQuanguo = null;
    viewProvince.setOnClickListener(null);
    viewProvince = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
