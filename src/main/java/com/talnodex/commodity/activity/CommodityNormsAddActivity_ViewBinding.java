/*
 * Binds the spec-adding screen's widgets into the activity's fields and sends taps on its back,
 * save and add-row views to the activity's onClick. The constructor wires everything at once, and
 * unbind detaches it exactly once.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Keeps the three clickable views in private fields so their listeners can be removed even after
 * the activity's own fields are nulled.
 */
public class CommodityNormsAddActivity_ViewBinding<T extends CommodityNormsAddActivity> implements Unbinder {
  protected T target;

  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewTvAddNorms;

  /**
   * Any id missing from source makes the required lookups throw, so the layout must contain all
   * six views before this is constructed.
   */
  @UiThread
  public CommodityNormsAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // The recycler view has no click handler, so it is fetched and type-checked in one call and
    // needs no private field.
    target.rvBarCodes = Utils.findRequiredViewAsType(source, R.id.rv_bar_codes, "field 'rvBarCodes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_norms, "field 'tvAddNorms' and method 'onClick'");
    target.tvAddNorms = Utils.castView(view, R.id.tv_add_norms, "field 'tvAddNorms'", TextView.class);
    viewTvAddNorms = view;
    // Like the two header views, the add-row view gets a debouncing listener, so a rapid second
    // tap is dropped before the activity's switch adds another row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must be called at most once; a second call throws, because target is nulled at the end.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.rvBarCodes = null;
    target.tvAddNorms = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reference the activity.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTvAddNorms.setOnClickListener(null);
    viewTvAddNorms = null;

    this.target = null;
  }
}
