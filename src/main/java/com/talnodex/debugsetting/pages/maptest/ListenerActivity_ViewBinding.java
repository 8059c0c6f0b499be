/*
 * Connects a ListenerActivity to its layout with Butter Knife: the constructor finds a map view
 * and five text fields by resource ID and stores them on the activity. It also wires sixteen
 * buttons so that each one calls the activity's single onViewClicked method. unbind undoes all of
 * this. It must run at most once after the constructor, because a second call finds target already
 * cleared and throws.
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
 * The type parameter lets a subclass of ListenerActivity reuse this binding while target keeps the
 * subclass type.
 */
public class ListenerActivity_ViewBinding<T extends ListenerActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind, so a null value here means the
   * bindings have already been released.
   */
  protected T target;

  /**
   * Each of the sixteen button fields exists only so that unbind can detach that button's click
   * listener later; the constructor does not read them again.
   */
  private View viewGaodeMap;

  private View viewBaiduMap;

  private View viewGoogleMap;

  private View viewSetZoom;

  private View viewAnimateZoom;

  private View viewSetRotate;

  private View viewAnimateRotate;

  private View viewSetOverlook;

  private View viewAnimateOverlook;

  private View viewSetLatitude;

  private View viewAnimateLatitude;

  private View viewSetLongitude;

  private View viewAnimateLongitude;

  private View viewSetAll;

  private View viewGetAll;

  private View viewAnimateAll;

  /**
   * Must run on the main thread because it touches views and sets listeners; source is the root
   * view searched for every ID.
   */
  @UiThread
  public ListenerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each button lookup, then copied into that button's own field before the next
    // lookup overwrites it.
    View view;
    // findRequiredViewAsType throws if the ID is absent or the view is not the given class, and
    // puts the quoted description in the error message. A layout missing any of these six views
    // therefore fails here rather than with a later null dereference.
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    target.etZoom = Utils.findRequiredViewAsType(source, R.id.et_zoom, "field 'etZoom'", EditText.class);
    target.etRotate = Utils.findRequiredViewAsType(source, R.id.et_rotate, "field 'etRotate'", EditText.class);
    target.etOverlook = Utils.findRequiredViewAsType(source, R.id.et_overlook, "field 'etOverlook'", EditText.class);
    target.etLatitude = Utils.findRequiredViewAsType(source, R.id.et_latitude, "field 'etLatitude'", EditText.class);
    target.etLongitude = Utils.findRequiredViewAsType(source, R.id.et_longitude, "field 'etLongitude'", EditText.class);
    // The description names the handler method, not a field, because only a listener is bound; the
    // view itself is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
    viewGaodeMap = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a rapid double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button forwards to the same handler, so onViewClicked has to tell buttons apart by
        // v, for example by checking v.getId() against R.id.bt_gaode_map.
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
    view = Utils.findRequiredView(source, R.id.bt_animate_zoom, "method 'onViewClicked'");
    viewAnimateZoom = view;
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
    view = Utils.findRequiredView(source, R.id.bt_animate_rotate, "method 'onViewClicked'");
    viewAnimateRotate = view;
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
    view = Utils.findRequiredView(source, R.id.bt_animate_overlook, "method 'onViewClicked'");
    viewAnimateOverlook = view;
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
    view = Utils.findRequiredView(source, R.id.bt_animate_latitude, "method 'onViewClicked'");
    viewAnimateLatitude = view;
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
    view = Utils.findRequiredView(source, R.id.bt_animate_longitude, "method 'onViewClicked'");
    viewAnimateLongitude = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the per-value set buttons above, the set, get and animate "all" buttons are bound
    // last. They still go to the same handler as every other button.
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
    view = Utils.findRequiredView(source, R.id.bt_animate_all, "method 'onViewClicked'");
    viewAnimateAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, or the listeners and activity
   * fields set here stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and the field clearing all act on one reference.
    T target = this.target;
    // A second unbind call gets this exception instead of a NullPointerException from the view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields stops it from holding onto the layout after unbinding.
    target.mvMap = null;
    target.etZoom = null;
    target.etRotate = null;
    target.etOverlook = null;
    target.etLatitude = null;
    target.etLongitude = null;

    // Each listener is removed before its field is nulled; the anonymous listener holds the
    // activity, so leaving it set would keep the activity reachable through the view.
    viewGaodeMap.setOnClickListener(null);
    viewGaodeMap = null;
    viewBaiduMap.setOnClickListener(null);
    viewBaiduMap = null;
    viewGoogleMap.setOnClickListener(null);
    viewGoogleMap = null;
    viewSetZoom.setOnClickListener(null);
    viewSetZoom = null;
    viewAnimateZoom.setOnClickListener(null);
    viewAnimateZoom = null;
    viewSetRotate.setOnClickListener(null);
    viewSetRotate = null;
    viewAnimateRotate.setOnClickListener(null);
    viewAnimateRotate = null;
    viewSetOverlook.setOnClickListener(null);
    viewSetOverlook = null;
    viewAnimateOverlook.setOnClickListener(null);
    viewAnimateOverlook = null;
    viewSetLatitude.setOnClickListener(null);
    viewSetLatitude = null;
    viewAnimateLatitude.setOnClickListener(null);
    viewAnimateLatitude = null;
    viewSetLongitude.setOnClickListener(null);
    viewSetLongitude = null;
    viewAnimateLongitude.setOnClickListener(null);
    viewAnimateLongitude = null;
    viewSetAll.setOnClickListener(null);
    viewSetAll = null;
    viewGetAll.setOnClickListener(null);
    viewGetAll = null;
    viewAnimateAll.setOnClickListener(null);
    viewAnimateAll = null;

    // Cleared last, so the guard at the start of unbind catches any later call.
    this.target = null;
  }
}
