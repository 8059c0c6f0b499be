/*
 * Binds the plugin market activity's views to its fields and connects three clickable views to its
 * single onClick method, then undoes all of it in unbind. The constructor looks up each view by id
 * in the source view and assigns it to the target. The clickable views are also kept here so
 * unbind can detach their listeners.
 */
package com.talnodex.ent_plugin.page.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PluginMarketActivity_ViewBinding<T extends PluginMarketActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held here, apart from the target's fields, so unbind can clear their
   * listeners.
   */
  private View viewBottomText;

  private View viewSearch;

  /**
   * The back view is bound only for its click and has no field on the target.
   */
  private View viewBack;

  @UiThread
  public PluginMarketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has the
    // wrong type, so the layout and the fields must stay in step.
    target.flBannerStatus = Utils.findRequiredViewAsType(source, R.id.fl_banner_status, "field 'flBannerStatus'", HLayerFrameLayout.class);
    target.vpBanners = Utils.findRequiredViewAsType(source, R.id.vp_banners, "field 'vpBanners'", ViewPager.class);
    target.tlIndustries = Utils.findRequiredViewAsType(source, R.id.tl_industries, "field 'tlIndustries'", TabLayout.class);
    target.vpIndustries = Utils.findRequiredViewAsType(source, R.id.vp_industries, "field 'vpIndustries'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_text, "field 'tvBottomText' and method 'onClick'");
    target.tvBottomText = Utils.castView(view, R.id.tv_bottom_text, "field 'tvBottomText'", TextView.class);
    viewBottomText = view;
    // All three clickable views call the same target.onClick, so the activity has to tell them
    // apart by the view it receives. The debouncing listener ignores a click that follows another
    // one in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.rvNoPlugin = Utils.findRequiredViewAsType(source, R.id.rv_np_plugin, "field 'rvNoPlugin'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewBack = view;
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flBannerStatus = null;
    target.vpBanners = null;
    target.tlIndustries = null;
    target.vpIndustries = null;
    target.tvBottomText = null;
    target.clContainer = null;
    target.ivSearch = null;
    target.rlBottomBar = null;
    target.rvNoPlugin = null;

    // The listeners are removed so these views no longer hold references back to the activity.
    viewBottomText.setOnClickListener(null);
    viewBottomText = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
