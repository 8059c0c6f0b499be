/*
 * Binds a CommodityLabelManageActivity to its layout. The constructor looks up each view under
 * source by id, casts it into the activity's @BindView fields, and attaches debouncing listeners
 * to the top-left text and the add-label text, both calling target.onClick. unbind nulls those
 * seven fields and detaches the two listeners, and it throws if the binding was already cleared.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityLabelManageActivity_ViewBinding<T extends CommodityLabelManageActivity> implements Unbinder {
  protected T target;

  /**
   * Saved references to the two clickable views, so unbind can still remove their listeners once
   * the target's fields are null.
   */
  private View topLeftTextView;

  private View tvAddLabelView;

  @UiThread
  public CommodityLabelManageActivity_ViewBinding(final T target, View source) {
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
    // topRightText is bound as a field only; this binding gives it no listener.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.rvLabels = Utils.findRequiredViewAsType(source, R.id.rv_labels, "field 'rvLabels'", RecyclerView.class);
    // A layout without tv_add_label makes findRequiredView throw IllegalStateException naming
    // field 'tvAddLabel' and method 'onClick', so the failure shows at bind time rather than on a
    // later click.
    view = Utils.findRequiredView(source, R.id.tv_add_label, "field 'tvAddLabel' and method 'onClick'");
    target.tvAddLabel = Utils.castView(view, R.id.tv_add_label, "field 'tvAddLabel'", TextView.class);
    tvAddLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on the already nulled
    // saved views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.rvLabels = null;
    target.tvAddLabel = null;
    target.llHead = null;

    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    tvAddLabelView.setOnClickListener(null);
    tvAddLabelView = null;
  }
}
