/*
 * Connects a PolylineActivity to its layout. The constructor stores the map and three text inputs
 * (color, width, style) in the activity's fields. It then finds ten buttons, keeps each one and
 * attaches a debounced listener that forwards every click to the activity's single onViewClicked.
 * unbind undoes both steps and clears the activity reference last, so a second call fails with
 * IllegalStateException.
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

public class PolylineActivity_ViewBinding<T extends PolylineActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value means the bindings were already cleared,
   * and this is what the guard in unbind checks.
   */
  protected T activity;

  /**
   * The ten button views are kept only so unbind can detach the listener set on each one. The
   * activity never receives them.
   */
  private View gaodeButton;
  private View baiduButton;
  private View googleButton;
  private View colorButton;
  private View widthButton;
  private View styleButton;
  private View startButton;
  private View endButton;
  private View removeButton;
  private View resetButton;

  @UiThread
  public PolylineActivity_ViewBinding(T activity, View view) {
    this.activity = activity;

    // A missing id or a view of another class makes the lookup throw at once, naming the target
    // field in the message. For example, a layout without et_width fails on that line after mvMap
    // and etColor are already assigned.
    activity.mvMap = Utils.findRequiredViewAsType(view, R.id.mv_map, "field 'mvMap'", MapView.class);
    activity.etColor = Utils.findRequiredViewAsType(view, R.id.et_color, "field 'etColor'", EditText.class);
    activity.etWidth = Utils.findRequiredViewAsType(view, R.id.et_width, "field 'etWidth'", EditText.class);
    activity.etStyle = Utils.findRequiredViewAsType(view, R.id.et_style, "field 'etStyle'", EditText.class);
    View button;
    button = Utils.findRequiredView(view, R.id.bt_gaode_map, "method 'onViewClicked'");
    this.gaodeButton = button;
    // The listener captures the activity parameter rather than the field, so clearing the field
    // alone would not release the activity.
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_baidu_map, "method 'onViewClicked'");
    this.baiduButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_google_map, "method 'onViewClicked'");
    this.googleButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_color, "method 'onViewClicked'");
    this.colorButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_width, "method 'onViewClicked'");
    this.widthButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_style, "method 'onViewClicked'");
    this.styleButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_start, "method 'onViewClicked'");
    this.startButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_end, "method 'onViewClicked'");
    this.endButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_remove, "method 'onViewClicked'");
    this.removeButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    button = Utils.findRequiredView(view, R.id.bt_reset, "method 'onViewClicked'");
    this.resetButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or these views and listeners are not released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T activity = this.activity;
    // Copying the field first lets the guard reject a second unbind before anything is touched.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the activity from holding the layout's views after the binding
    // ends.
    activity.mvMap = null;
    activity.etColor = null;
    activity.etWidth = null;
    activity.etStyle = null;

    // Each listener is removed before its field is cleared, because the listener still references
    // the activity.
    gaodeButton.setOnClickListener(null);
    gaodeButton = null;
    baiduButton.setOnClickListener(null);
    baiduButton = null;
    googleButton.setOnClickListener(null);
    googleButton = null;
    colorButton.setOnClickListener(null);
    colorButton = null;
    widthButton.setOnClickListener(null);
    widthButton = null;
    styleButton.setOnClickListener(null);
    styleButton = null;
    startButton.setOnClickListener(null);
    startButton = null;
    endButton.setOnClickListener(null);
    endButton = null;
    removeButton.setOnClickListener(null);
    removeButton = null;
    resetButton.setOnClickListener(null);
    resetButton = null;

    // Setting this last arms the guard against a repeat call.
    this.activity = null;
  }
}
