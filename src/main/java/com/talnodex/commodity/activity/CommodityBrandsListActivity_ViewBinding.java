/*
 * Binds a CommodityBrandsListActivity to its layout. The constructor finds each view under source
 * by id, casts it into the activity's @BindView fields, and gives the top-left and top-right texts
 * debouncing click listeners that call target.onClick. unbind clears those fields and listeners,
 * and it throws if called a second time.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityBrandsListActivity_ViewBinding<T extends CommodityBrandsListActivity> implements Unbinder {
  protected T target;

  /**
   * These saved views let unbind remove the click listeners after the target's own fields are
   * nulled.
   */
  private View topLeftTextView;

  private View topRightTextView;

  @UiThread
  public CommodityBrandsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // As with the top-left view, a missing or wrongly typed top_right_text makes binding throw an
    // IllegalStateException carrying this description.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    // etSearch gets no listener here; the activity adds its own TextWatcher after binding.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching the already
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.rvTags = null;
    target.etSearch = null;

    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
  }
}
