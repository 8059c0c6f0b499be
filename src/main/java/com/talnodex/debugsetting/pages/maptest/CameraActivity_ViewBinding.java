/*
 * Connects a CameraActivity to its inflated layout. It looks up the map view and five edit fields
 * by resource id and stores them in the activity's fields, then finds fifteen buttons and gives
 * each a debouncing listener that forwards the click to the activity's single onViewClicked(View)
 * handler. Each button is also kept in a private field so that unbind can detach its listener
 * later. The constructor must run on the main thread after the layout is set. unbind may run only
 * once, since it clears the target and a second call throws.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.jdy.R;

/**
 * Generic over T so a subclass of CameraActivity can be bound by the same code; the activity's
 * bound fields must be visible from this package for the direct assignments below to compile.
 */
public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  /**
   * Holds the activity while bindings are live; null means unbind has already run.
   */
  protected T target;

  /**
   * Each button field below keeps the view whose listener was set in the constructor, so unbind
   * can remove it; all of them are null again after unbind.
   */
  private View viewGaodeMap;

  private View viewBaiduMap;

  private View viewGoogleMap;

  private View viewSetZoom;

  private View viewGetZoom;

  private View viewSetRotate;

  private View viewGetRotate;

  private View viewSetOverlook;

  private View viewGetOverlook;

  private View viewSetLatitude;

  private View viewGetLatitude;

  private View viewSetLongitude;

  private View viewGetLongitude;

  private View viewSetAll;

  private View viewGetAll;

  @UiThread
  public CameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.etZoom = Utils.findRequiredViewAsType(source, R.id.et_zoom, "field 'etZoom'", EditText.class);
    target.etRotate = Utils.findRequiredViewAsType(source, R.id.et_rotate, "field 'etRotate'", EditText.class);
    target.etOverlook = Utils.findRequiredViewAsType(source, R.id.et_overlook, "field 'etOverlook'", EditText.class);
    target.etLatitude = Utils.findRequiredViewAsType(source, R.id.et_latitude, "field 'etLatitude'", EditText.class);
    target.etLongitude = Utils.findRequiredViewAsType(source, R.id.et_longitude, "field 'etLongitude'", EditText.class);
    // Buttons are looked up only to attach a click listener; the quoted string names the handler
    // in the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
    viewGaodeMap = view;
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners and
    // re-enables it on the next main-thread post, so a rapid double tap reaches onViewClicked only
    // once; the clicked button itself is passed on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_baidu_map, "method 'onViewClicked'");
    viewBaiduMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_google_map, "method 'onViewClicked'");
    viewGoogleMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_zoom, "method 'onViewClicked'");
    viewSetZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_zoom, "method 'onViewClicked'");
    viewGetZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_rotate, "method 'onViewClicked'");
    viewSetRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_rotate, "method 'onViewClicked'");
    viewGetRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_overlook, "method 'onViewClicked'");
    viewSetOverlook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_overlook, "method 'onViewClicked'");
    viewGetOverlook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_latitude, "method 'onViewClicked'");
    viewSetLatitude = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_latitude, "method 'onViewClicked'");
    viewGetLatitude = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_longitude, "method 'onViewClicked'");
    viewSetLongitude = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_longitude, "method 'onViewClicked'");
    viewGetLongitude = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_all, "method 'onViewClicked'");
    viewSetAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_all, "method 'onViewClicked'");
    viewGetAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Marked CallSuper so a subclass binding that overrides this still has to call it and clear
   * these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so calling again throws instead
    // of dereferencing button fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the activity's references to its views lets them be collected with the layout.
    target.mvMap = null;
    target.etZoom = null;
    target.etRotate = null;
    target.etOverlook = null;
    target.etLatitude = null;
    target.etLongitude = null;

    // Removing each listener breaks the path from the button back to the activity, because every
    // anonymous listener captured target.
    viewGaodeMap.setOnClickListener(null);
    viewGaodeMap = null;
    viewBaiduMap.setOnClickListener(null);
    viewBaiduMap = null;
    viewGoogleMap.setOnClickListener(null);
    viewGoogleMap = null;
    viewSetZoom.setOnClickListener(null);
    viewSetZoom = null;
    viewGetZoom.setOnClickListener(null);
    viewGetZoom = null;
    viewSetRotate.setOnClickListener(null);
    viewSetRotate = null;
    viewGetRotate.setOnClickListener(null);
    viewGetRotate = null;
    viewSetOverlook.setOnClickListener(null);
    viewSetOverlook = null;
    viewGetOverlook.setOnClickListener(null);
    viewGetOverlook = null;
    viewSetLatitude.setOnClickListener(null);
    viewSetLatitude = null;
    viewGetLatitude.setOnClickListener(null);
    viewGetLatitude = null;
    viewSetLongitude.setOnClickListener(null);
    viewSetLongitude = null;
    viewGetLongitude.setOnClickListener(null);
    viewGetLongitude = null;
    viewSetAll.setOnClickListener(null);
    viewSetAll = null;
    viewGetAll.setOnClickListener(null);
    viewGetAll = null;

    // Cleared last; this is the marker the check at the top of unbind reads.
    this.target = null;
  }
}
