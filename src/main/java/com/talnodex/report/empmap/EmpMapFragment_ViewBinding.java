/*
 * Wires EmpMapFragment's map view, card pager, switch label and zoom buttons to views under a root
 * view, and undoes it on unbind. Only page selection on the card pager is forwarded, to
 * target.onPageSelected. The switch label and both zoom buttons share target.onViewClicked, which
 * must tell them apart by view.
 */
package com.talnodex.report.empmap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.jdy.R;

public class EmpMapFragment_ViewBinding<T extends EmpMapFragment> implements Unbinder {
  protected T target;

  private View viewCardPager;

  /**
   * Held as a field because removeOnPageChangeListener needs the same instance that was added.
   */
  private ViewPager.OnPageChangeListener cardPagerPageChangeListener;

  private View viewSwitch;

  private View viewZoomIn;

  private View viewZoomOut;

  @UiThread
  public EmpMapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.card_pager, "field 'cardPager' and method 'onPageSelected'");
    target.cardPager = Utils.castView(view, R.id.card_pager, "field 'cardPager'", ViewPager.class);
    viewCardPager = view;
    // Scroll and scroll-state events are ignored; only onPageSelected reaches the fragment.
    cardPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(cardPagerPageChangeListener);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The zoom buttons have no fragment field; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onViewClicked'");
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onViewClicked'");
    viewZoomOut = view;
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
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields are cleared before the listeners are detached; the listeners are
    // reached through the views kept in this class.
    target.mMapView = null;
    target.cardPager = null;
    target.tvSwitch = null;

    ((ViewPager) viewCardPager).removeOnPageChangeListener(cardPagerPageChangeListener);
    cardPagerPageChangeListener = null;
    viewCardPager = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
  }
}
