/*
 * Connects a PoiListActivity to its layout. The constructor looks up the map, the list and the
 * keyword box by id and stores them in the activity's fields. It then finds four buttons, keeps
 * each one and attaches a debounced listener that forwards clicks to the activity's onViewClicked.
 * unbind reverses both steps and may run only once per binding.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.jdy.R;

public class PoiListActivity_ViewBinding<T extends PoiListActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null as the sign that the bindings
   * are already cleared.
   */
  protected T activity;

  /**
   * Button views are kept only so unbind can detach their listeners.
   */
  private View gaodeButton;
  private View baiduButton;
  private View googleButton;
  private View searchButton;

  @UiThread
  public PoiListActivity_ViewBinding(T activity, View view) {
    this.activity = activity;

    // A lookup throws if the id is absent or the view is of the wrong class, and the quoted text
    // names the target in that error. Fields assigned before the failing lookup stay set.
    activity.mvMap = Utils.findRequiredViewAsType(view, R.id.mv_map, "field 'mvMap'", MapView.class);
    activity.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    activity.etKeyword = Utils.findRequiredViewAsType(view, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    View button;
    button = Utils.findRequiredView(view, R.id.bt_gaode_map, "method 'onViewClicked'");
    this.gaodeButton = button;
    // All four buttons share one handler, which receives the clicked view so it can tell them
    // apart. The debouncing listener drops rapid repeat clicks.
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
    button = Utils.findRequiredView(view, R.id.bt_search, "method 'onViewClicked'");
    this.searchButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.mvMap = null;
    activity.rvList = null;
    activity.etKeyword = null;

    // Each listener captures the activity, so it is removed to release the activity.
    gaodeButton.setOnClickListener(null);
    gaodeButton = null;
    baiduButton.setOnClickListener(null);
    baiduButton = null;
    googleButton.setOnClickListener(null);
    googleButton = null;
    searchButton.setOnClickListener(null);
    searchButton = null;

    this.activity = null;
  }
}
