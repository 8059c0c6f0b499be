/*
 * Connects the activity's annotated view fields and its onClick handler to views in the inflated
 * layout. The constructor looks up each view in source and assigns it to the target's field. It
 * attaches debouncing click listeners to six views, each forwarding to target.onClick. unbind
 * reverses all of this and can run only once.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VisitRouteChooseCustomerMapModeActivity_ViewBinding<T extends VisitRouteChooseCustomerMapModeActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; unbind uses that null as its already-cleared check.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can detach their listeners, including tv_back,
   * tv_list_mode and iv_customer_filter, which have no field on the target.
   */
  private View viewCustomerCard;

  private View viewSelectedCustomers;

  private View viewConfirm;

  private View viewBack;

  private View viewListMode;

  private View viewCustomerFilter;

  @UiThread
  public VisitRouteChooseCustomerMapModeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, using the given description, if the id is missing from source
    // or the view has a different type.
    target.flMapViewContainer = Utils.findRequiredViewAsType(source, R.id.fl_map_view_container, "field 'flMapViewContainer'", FrameLayout.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
    target.tvCustomerFollowers = Utils.findRequiredViewAsType(source, R.id.tv_customer_followers, "field 'tvCustomerFollowers'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.ll_customer_card, "field 'llCustomerCard' and method 'onClick'");
    target.llCustomerCard = Utils.castView(view, R.id.ll_customer_card, "field 'llCustomerCard'", LinearLayout.class);
    viewCustomerCard = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected_customers, "field 'tvSelectedCustomers' and method 'onClick'");
    target.tvSelectedCustomers = Utils.castView(view, R.id.tv_selected_customers, "field 'tvSelectedCustomers'", TextView.class);
    viewSelectedCustomers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCustomerSelection = Utils.findRequiredViewAsType(source, R.id.iv_customer_selection, "field 'ivCustomerSelection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three ids have no field on the target; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_mode, "method 'onClick'");
    viewListMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_customer_filter, "method 'onClick'");
    viewCustomerFilter = view;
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
    // A second call throws, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The view fields on the activity are reset to null, so the activity no longer holds the
    // layout's views.
    target.flMapViewContainer = null;
    target.tvCustomerName = null;
    target.tvCustomerAddress = null;
    target.tvCustomerFollowers = null;
    target.llCustomerCard = null;
    target.tvSelectedCustomers = null;
    target.ivCustomerSelection = null;
    target.tvConfirm = null;

    // Removing the listeners stops the views from holding references back to the target through
    // the forwarding listeners.
    viewCustomerCard.setOnClickListener(null);
    viewCustomerCard = null;
    viewSelectedCustomers.setOnClickListener(null);
    viewSelectedCustomers = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewListMode.setOnClickListener(null);
    viewListMode = null;
    viewCustomerFilter.setOnClickListener(null);
    viewCustomerFilter = null;

    this.target = null;
  }
}
