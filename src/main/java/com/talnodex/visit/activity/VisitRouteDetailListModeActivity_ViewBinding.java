/*
 * Connects the views of VisitRouteDetailListModeActivity to its fields and click handler. The
 * constructor looks up each required view by id in the source view, casts it to the field type and
 * assigns it to the target; five views also get a debouncing click listener that calls
 * target.onClick. The clickable views are kept in fields so unbind can remove their listeners, and
 * unbind then clears all target fields and the target itself, so it may run only once.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.talnodex.widget.widget.AutoEllipsisTextView;

public class VisitRouteDetailListModeActivity_ViewBinding<T extends VisitRouteDetailListModeActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  private View viewIvMapPicture;

  private View viewTvNewVisit;

  private View viewIvMenu;

  private View viewTvBack;

  private View viewRlHistory;

  @UiThread
  public VisitRouteDetailListModeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if a required view id is missing from the layout; the quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVisitRouteName = Utils.findRequiredViewAsType(source, R.id.tv_visit_route_name, "field 'tvVisitRouteName'", TextView.class);
    target.tvVisitOrder = Utils.findRequiredViewAsType(source, R.id.tv_visit_order, "field 'tvVisitOrder'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvUsers = Utils.findRequiredViewAsType(source, R.id.tv_users, "field 'tvUsers'", AutoEllipsisTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", ClickableLinksTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_map_picture, "field 'ivMapPicture' and method 'onClick'");
    target.ivMapPicture = Utils.castView(view, R.id.iv_map_picture, "field 'ivMapPicture'", ImageView.class);
    viewIvMapPicture = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCustomerListInfo = Utils.findRequiredViewAsType(source, R.id.customer_list_info, "field 'tvCustomerListInfo'", TextView.class);
    target.lvCustomers = Utils.findRequiredViewAsType(source, R.id.lv_customers, "field 'lvCustomers'", ListViewForScrollView.class);
    target.viewHistoryDivider = Utils.findRequiredView(source, R.id.view_history_divider, "field 'viewHistoryDivider'");
    target.lvVisitHistory = Utils.findRequiredViewAsType(source, R.id.lv_visit_history, "field 'lvVisitHistory'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_visit, "field 'tvNewVisit' and method 'onClick'");
    target.tvNewVisit = Utils.castView(view, R.id.tv_new_visit, "field 'tvNewVisit'", TextView.class);
    viewTvNewVisit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and history views are bound only for clicks and have no field on the target.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history, "method 'onClick'");
    viewRlHistory = view;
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
    // A second call fails here because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvVisitRouteName = null;
    target.tvVisitOrder = null;
    target.tvDepartment = null;
    target.tvUsers = null;
    target.tvDescription = null;
    target.ivMapPicture = null;
    target.tvCustomerListInfo = null;
    target.lvCustomers = null;
    target.viewHistoryDivider = null;
    target.lvVisitHistory = null;
    target.tvNewVisit = null;
    target.ivMenu = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // listeners.
    viewIvMapPicture.setOnClickListener(null);
    viewIvMapPicture = null;
    viewTvNewVisit.setOnClickListener(null);
    viewTvNewVisit = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewRlHistory.setOnClickListener(null);
    viewRlHistory = null;

    this.target = null;
  }
}
