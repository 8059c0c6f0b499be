/*
 * Butter Knife binder for CommodityUnitManageActivity. The constructor looks up each view by id in
 * source, casts it and writes it into the activity's package-visible fields; unbind reverses this.
 * The back button, the title and the add button also get a debouncing click listener that forwards
 * to the activity's onClick. Those three views are kept in fields so that unbind can detach their
 * listeners. The binder holds the activity only between construction and unbind.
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

public class CommodityUnitManageActivity_ViewBinding<T extends CommodityUnitManageActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, so null here means unbind has already run.
   */
  protected T target;

  private View viewTopLeftText;

  private View viewTopActivityName;

  private View viewTvAdd;

  @UiThread
  public CommodityUnitManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so the error raised when the id
    // is missing from the layout points at them.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener drops extra clicks that arrive before the previous one is processed,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handling are found and cast in one step.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_activity_name, "field 'topActivityName' and method 'onClick'");
    target.topActivityName = Utils.castView(view, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    viewTopActivityName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", RecyclerView.class);
    target.tvNamePostFix = Utils.findRequiredViewAsType(source, R.id.tv_name_postfix, "field 'tvNamePostFix'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of touching fields that were already nulled.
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
    target.tvNamePostFix = null;

    // Listeners are removed before the references are dropped, so these views stop holding
    // listeners that point back at the activity.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopActivityName.setOnClickListener(null);
    viewTopActivityName = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;

    this.target = null;
  }
}
