/*
 * Binds CommodityBrandManageActivity's views to its twelve @BindView fields and sends clicks on
 * top_left_text and tv_add to its onClick, matching the ids in its @OnClick. The two clickable
 * views are kept in private fields so unbind can remove their listeners. unbind clears all twelve
 * fields, both listeners and the target, and throws if called again.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityBrandManageActivity_ViewBinding<T extends CommodityBrandManageActivity> implements Unbinder {
  protected T target;

  private View viewTopLeftText;

  private View viewTvAdd;

  /**
   * Throws as soon as any of the twelve ids is missing from source or has the wrong view type.
   */
  @UiThread
  public CommodityBrandManageActivity_ViewBinding(final T target, View source) {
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
    // top_right_text is bound but gets no listener here; the activity hides it.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // tv_add gets a listener even when the activity hides it, so it can only be clicked while
    // visible.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.tvAdd = null;
    target.rlBottom = null;
    target.tvDelete = null;
    target.tvName = null;
    target.tvTop = null;
    target.llHead = null;
    target.tags = null;

    // Listeners capture target, so they are removed to stop the views from keeping the activity
    // reachable.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;

    this.target = null;
  }
}
