/*
 * Binds the fragment's map view and switch icon, and wires the location button and the two zoom
 * buttons to onViewClicked through debouncing listeners; unbind undoes all of this. Each required
 * lookup throws if the view is missing or has the wrong type, and the message names the field or
 * method. The three button references are kept only so that unbind can clear their listeners.
 */
package com.talnodex.visit.locationreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;

public class VisitLocationReportFragment_ViewBinding<T extends VisitLocationReportFragment> implements Unbinder {
  protected T target;

  private View viewLocation;

  private View viewZoomOut;

  private View viewZoomIn;

  @UiThread
  public VisitLocationReportFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swichMapIcon = Utils.findRequiredViewAsType(source, R.id.iv_switch_map, "field 'swichMapIcon'", SwichMapIcon.class);
    target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    viewLocation = view;
    // Debouncing suppresses rapid repeat clicks, so one tap triggers a single action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onViewClicked'");
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onViewClicked'");
    viewZoomIn = view;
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
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swichMapIcon = null;
    target.mvMap = null;

    // Clearing the listeners removes the references from the views back to target.
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;

    this.target = null;
  }
}
