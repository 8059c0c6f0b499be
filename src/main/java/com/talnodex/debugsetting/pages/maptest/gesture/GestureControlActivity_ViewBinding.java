/*
 * Connects the gesture activity's map view and four switches to views inside a root view. It also
 * sends clicks on three map buttons to the activity's single onViewClicked handler. unbind clears
 * the fields, removes the click listeners and drops the target, so the binding can be torn down
 * only once.
 */
package com.talnodex.debugsetting.pages.maptest.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.jdy.R;

public class GestureControlActivity_ViewBinding<T extends GestureControlActivity> implements Unbinder {
  protected T target;

  /**
   * The button views are kept in fields so unbind can remove their listeners.
   */
  private View gaodeMapButton;

  private View baiduMapButton;

  private View googleMapButton;

  @UiThread
  public GestureControlActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so layout mismatches
    // show up at bind time.
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.swDrag = Utils.findRequiredViewAsType(source, R.id.sw_drag, "field 'swDrag'", Switch.class);
    target.swZoom = Utils.findRequiredViewAsType(source, R.id.sw_zoom, "field 'swZoom'", Switch.class);
    target.swRotate = Utils.findRequiredViewAsType(source, R.id.sw_rotate, "field 'swRotate'", Switch.class);
    target.swOverlook = Utils.findRequiredViewAsType(source, R.id.sw_overlook, "field 'swOverlook'", Switch.class);
    gaodeMapButton = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
    // The debouncing listener suppresses a rapid repeat click. The clicked view is passed through,
    // so one handler serves all three buttons.
    gaodeMapButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    baiduMapButton = Utils.findRequiredView(source, R.id.bt_baidu_map, "method 'onViewClicked'");
    baiduMapButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    googleMapButton = Utils.findRequiredView(source, R.id.bt_google_map, "method 'onViewClicked'");
    googleMapButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mvMap = null;
    target.swDrag = null;
    target.swZoom = null;
    target.swRotate = null;
    target.swOverlook = null;

    // Removing the listeners breaks the reference from each button to the activity that the
    // captured target created.
    gaodeMapButton.setOnClickListener(null);
    gaodeMapButton = null;
    baiduMapButton.setOnClickListener(null);
    baiduMapButton = null;
    googleMapButton.setOnClickListener(null);
    googleMapButton = null;

    this.target = null;
  }
}
