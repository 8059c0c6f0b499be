/*
 * Binds CommoditySpecValResetActivity's fields to views under a root. Taps on the left and right
 * title texts and on the add-value text go to the activity's onClick, which switches on the view
 * id. moreIv, topActivityName, topContainer and rvValues are bound without listeners. The three
 * clickable views are kept in private fields so unbind can remove their listeners after nulling
 * the target's fields, and a second unbind throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommoditySpecValResetActivity_ViewBinding<T extends CommoditySpecValResetActivity> implements Unbinder {
  protected T target;

  private View topLeftView;
  private View topRightView;
  private View addValView;

  @UiThread
  public CommoditySpecValResetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, and castView then throws
    // if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    // DebouncingOnClickListener ignores a tap that arrives while the previous one is still being
    // handled, so rapid taps on one button reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.rvValues = Utils.findRequiredViewAsType(source, R.id.rv_values, "field 'rvValues'", RecyclerView.class);
    // The add-value text follows the same pattern as the title texts: a checked lookup, a cast, a
    // kept reference and a debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_add_val, "field 'tvAddVal' and method 'onClick'");
    target.tvAddVal = Utils.castView(view, R.id.tv_add_val, "field 'tvAddVal'", TextView.class);
    addValView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.rvValues = null;
    target.tvAddVal = null;

    // Each kept view loses its listener before its reference is dropped, so the views stop holding
    // the activity after unbind.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    addValView.setOnClickListener(null);
    addValView = null;

    this.target = null;
  }
}
