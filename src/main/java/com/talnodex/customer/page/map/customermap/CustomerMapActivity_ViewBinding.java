/*
 * Connects a CustomerMapActivity to its layout: the constructor looks up each required view in
 * source, assigns seven of them to the activity's fields, and attaches debounced click listeners
 * on four views that all forward to the activity's single onClick(View). unbind() reverses this by
 * clearing the fields and detaching the listeners. It may run only once per binding, because it
 * clears target last and throws when target is already null.
 */
package com.talnodex.customer.page.map.customermap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;
import com.ray.lib.layout.LayerRelativeLayout;

public class CustomerMapActivity_ViewBinding<T extends CustomerMapActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null here as a sign that it already
   * ran.
   */
  protected T target;

  /**
   * The four view fields are kept only so unbind() can remove their click listeners; of these,
   * only top_right_text is also stored in an activity field (tvConfirm).
   */
  private View viewTopRightText;

  private View viewTopLeftText;

  private View viewMapLocation;

  private View viewEtSearch;

  @UiThread
  public CustomerMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has another type, so a layout that drops or retypes one of these ids breaks binding at
    // construction.
    target.ivLocating = Utils.findRequiredViewAsType(source, R.id.map_loc_ing, "field 'ivLocating'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mvMapView = Utils.findRequiredViewAsType(source, R.id.mv_map_view, "field 'mvMapView'", MapView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tvTitle'", TextView.class);
    // top_right_text is looked up once, given a listener, then cast into tvConfirm, so the field
    // and the click target are the same view.
    viewTopRightText = Utils.findRequiredView(source, R.id.top_right_text, "field 'tvConfirm' and method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // first one, so a rapid double tap reaches onClick once.
    viewTopRightText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvConfirm = Utils.castView(viewTopRightText, R.id.top_right_text, "field 'tvConfirm'", TextView.class);
    target.swichMapIcon = Utils.findRequiredViewAsType(source, R.id.iv_switch_map, "field 'swichMapIcon'", SwichMapIcon.class);
    target.lrlContainer = Utils.findRequiredViewAsType(source, R.id.lrl_container, "field 'lrlContainer'", LayerRelativeLayout.class);
    viewTopLeftText = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMapLocation = Utils.findRequiredView(source, R.id.map_location, "method 'onClick'");
    viewMapLocation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewEtSearch = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    viewEtSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLocating = null;
    target.rvList = null;
    target.mvMapView = null;
    target.tvTitle = null;
    target.tvConfirm = null;
    target.swichMapIcon = null;
    target.lrlContainer = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewMapLocation.setOnClickListener(null);
    viewMapLocation = null;
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;

    // Cleared last so that a second unbind() call fails the check above.
    this.target = null;
  }
}
