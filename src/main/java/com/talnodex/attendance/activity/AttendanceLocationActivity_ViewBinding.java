/*
 * Connects an attendance location screen to its layout. The constructor looks up each required
 * view in source by id, checks its type and stores it in a field of target. For five clickable
 * views it also installs a debouncing listener that forwards every tap to target.onClick. Those
 * five views are kept in this object's own fields because unbind needs them to detach the
 * listeners after the target's fields are cleared. unbind may run only once per binding, and a
 * second call throws.
 */
package com.talnodex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;

public class AttendanceLocationActivity_ViewBinding<T extends AttendanceLocationActivity> implements Unbinder {
  /**
   * Screen whose fields are filled here; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the other four View fields below serve the
   * same purpose.
   */
  private View topLeftTextView;

  private View topRightTextView;

  private View takePhotoImgView;

  private View signView;

  private View changePoiView;

  @UiThread
  public AttendanceLocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    // castView throws if the found view is not a TextView, so a layout change of view type fails
    // here at bind time rather than later in the activity.
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // A debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // double tap does not run onClick twice. All five clickable views share one onClick, and the
    // activity tells them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views from here on get no click handler, so no reference is kept for unbind.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_map_view, "field 'mapView'", MapView.class);
    target.ivSwitchMap = Utils.findRequiredViewAsType(source, R.id.iv_switch_map, "field 'ivSwitchMap'", SwichMapIcon.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.location_poi_info = Utils.findRequiredViewAsType(source, R.id.location_poi_info, "field 'location_poi_info'", TextView.class);
    target.locationAddressInfo = Utils.findRequiredViewAsType(source, R.id.location_address_info, "field 'locationAddressInfo'", TextView.class);
    target.location_tag = Utils.findRequiredViewAsType(source, R.id.location_tag, "field 'location_tag'", TextView.class);
    target.locationInfo = Utils.findRequiredViewAsType(source, R.id.location_info, "field 'locationInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.take_photo_img, "field 'takePhotoImg' and method 'onClick'");
    target.takePhotoImg = Utils.castView(view, R.id.take_photo_img, "field 'takePhotoImg'", ImageView.class);
    takePhotoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", RelativeLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign, "field 'sign' and method 'onClick'");
    target.sign = Utils.castView(view, R.id.sign, "field 'sign'", Button.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_poi, "field 'changePoi' and method 'onClick'");
    target.changePoi = Utils.castView(view, R.id.change_poi, "field 'changePoi'", TextView.class);
    changePoiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity must not use these fields; every one becomes null.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.mapView = null;
    target.ivSwitchMap = null;
    target.moreIv = null;
    target.topContainer = null;
    target.location_poi_info = null;
    target.locationAddressInfo = null;
    target.location_tag = null;
    target.locationInfo = null;
    target.takePhotoImg = null;
    target.takePhoto = null;
    target.note = null;
    target.sign = null;
    target.changePoi = null;

    // Listeners are detached so the views stop holding anonymous listeners that reference target.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    takePhotoImgView.setOnClickListener(null);
    takePhotoImgView = null;
    signView.setOnClickListener(null);
    signView = null;
    changePoiView.setOnClickListener(null);
    changePoiView = null;

    // Cleared last, so the guard above fires on any later call.
    this.target = null;
  }
}
