/*
 * Binds a GeoTestActivity to its layout the same way the camera screen's binding does. The map
 * view and three edit fields are looked up by id and assigned into the activity. Five buttons get
 * debouncing listeners that all call onViewClicked(View). The buttons are kept so unbind can
 * remove their listeners, after which target is nulled and a repeated unbind throws.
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

public class GeoTestActivity_ViewBinding<T extends GeoTestActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  /**
   * Button references exist only so unbind can reach the listeners set in the constructor.
   */
  private View viewGaodeMap;

  private View viewBaiduMap;

  private View viewGoogleMap;

  private View viewGeo;

  private View viewRegeo;

  /**
   * Must run on the main thread after setContentView; a missing id or a view of the wrong type
   * makes ButterKnife throw IllegalStateException naming the quoted field.
   */
  @UiThread
  public GeoTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etLatitude = Utils.findRequiredViewAsType(source, R.id.et_latitude, "field 'etLatitude'", EditText.class);
    target.etLongitude = Utils.findRequiredViewAsType(source, R.id.et_longitude, "field 'etLongitude'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
    viewGaodeMap = view;
    // Each listener captures target, which is why unbind must clear the listeners to release the
    // activity.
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
    view = Utils.findRequiredView(source, R.id.bt_geo, "method 'onViewClicked'");
    viewGeo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_regeo, "method 'onViewClicked'");
    viewRegeo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the last line of the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mvMap = null;
    target.etAddress = null;
    target.etLatitude = null;
    target.etLongitude = null;

    // After the listeners are detached, the button fields are nulled so this binding holds no
    // views.
    viewGaodeMap.setOnClickListener(null);
    viewGaodeMap = null;
    viewBaiduMap.setOnClickListener(null);
    viewBaiduMap = null;
    viewGoogleMap.setOnClickListener(null);
    viewGoogleMap = null;
    viewGeo.setOnClickListener(null);
    viewGeo = null;
    viewRegeo.setOnClickListener(null);
    viewRegeo = null;

    this.target = null;
  }
}
