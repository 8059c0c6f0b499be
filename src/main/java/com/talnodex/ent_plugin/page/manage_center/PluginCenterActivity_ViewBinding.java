/*
 * Attaches a PluginCenterActivity to its layout. The constructor fills the activity's nine
 * @BindView fields from required views in source. It also puts click listeners on five views, and
 * all of them call target.onViewClicked, which tells them apart by view id. unbind clears every
 * field and listener and then the target, so it can run only once; a second call throws
 * IllegalStateException.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PluginCenterActivity_ViewBinding<T extends PluginCenterActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields hold the click sources only so that unbind can remove their listeners. Views
   * such as ll_sort and iv_search have no field on the activity.
   */
  private View bottomTextView;

  private View backView;

  private View searchView;

  private View sortView;

  private View industryFilterView;

  @UiThread
  public PluginCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_bottom_text is both a bound field and a click source, so it is found once and then cast.
    // If the cast fails, the error names both uses.
    view = Utils.findRequiredView(source, R.id.tv_bottom_text, "field 'tvBottomButton' and method 'onViewClicked'");
    target.tvBottomButton = Utils.castView(view, R.id.tv_bottom_text, "field 'tvBottomButton'", TextView.class);
    bottomTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, and the error message names the field.
    target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
    target.mlwIndustry = Utils.findRequiredViewAsType(source, R.id.mlw_industry, "field 'mlwIndustry'", MenuListWindow.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.ivIndustry = Utils.findRequiredViewAsType(source, R.id.iv_industry, "field 'ivIndustry'", ImageView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.rvPlugins = Utils.findRequiredViewAsType(source, R.id.rv_plugins, "field 'rvPlugins'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onViewClicked'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_industry_filter, "method 'onViewClicked'");
    industryFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBottomButton = null;
    target.mlwSort = null;
    target.mlwIndustry = null;
    target.tvSort = null;
    target.ivSort = null;
    target.tvIndustry = null;
    target.ivIndustry = null;
    target.flStatus = null;
    target.rvPlugins = null;

    // Each listener holds the captured target, so clearing the listeners removes the views'
    // references to the activity.
    bottomTextView.setOnClickListener(null);
    bottomTextView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    industryFilterView.setOnClickListener(null);
    industryFilterView = null;

    this.target = null;
  }
}
