/*
 * Binds the fragment's map view, checkbox, switch text and zoom buttons from its root view,
 * forwards their events to onCheckChanged and onViewClicked, and fills the two color fields;
 * unbind reverses all of it. The private view fields keep hold of the listener owners, so unbind
 * can detach the listeners even after the target's fields are cleared.
 */
package com.talnodex.report.module.location.map;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.jdy.R;

public class EmpTrajMapFragment_ViewBinding<T extends EmpTrajMapFragment> implements Unbinder {
  protected T target;

  private View showCustomView;

  private View switchView;

  private View zoomInView;

  private View zoomOutView;

  @UiThread
  public EmpTrajMapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required view must exist with the expected type; otherwise Butter Knife throws an
    // IllegalStateException naming the field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_show_custom, "field 'tvShowCustom' and method 'onCheckChanged'");
    target.tvShowCustom = Utils.castView(view, R.id.tv_show_custom, "field 'tvShowCustom'", CheckBox.class);
    showCustomView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    switchView = view;
    // The click listeners are debounced by Butter Knife, so quick repeated clicks on the bound
    // buttons are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The zoom buttons have no field on the fragment; only their click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onViewClicked'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onViewClicked'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The colors are resolved with the theme of the view's context.
    target.red = ResourcesCompat.getColor(res, R.color.main_red, theme);
    target.green = ResourcesCompat.getColor(res, R.color.green, theme);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null)  {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mMapView = null;
    target.tvShowCustom = null;
    target.tvSwitch = null;
    ((CompoundButton) showCustomView).setOnCheckedChangeListener(null);
    showCustomView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;

    this.target = null;
  }
}
