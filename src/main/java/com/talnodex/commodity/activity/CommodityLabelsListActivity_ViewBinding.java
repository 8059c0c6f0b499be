/*
 * Binds the labels list activity's views to its fields and sends clicks on the two top text views
 * to the activity's onClick through debouncing listeners. The constructor looks up every view when
 * the binding is created, and unbind reverses it by clearing the fields, removing both listeners
 * and dropping the target.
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
 * Binding type parameterised on the activity so the constructor can assign its fields and call its
 * onClick directly.
 */
public class CommodityLabelsListActivity_ViewBinding<T extends CommodityLabelsListActivity> implements Unbinder {
  protected T target;

  private View viewTopLeftText;

  private View viewTopRightText;

  @UiThread
  public CommodityLabelsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source view, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    // Kept so unbind can detach the listener after the target's field has been nulled.
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.rvTags = null;

    // Removing listeners releases the anonymous classes that hold the captured target.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;

    this.target = null;
  }
}
