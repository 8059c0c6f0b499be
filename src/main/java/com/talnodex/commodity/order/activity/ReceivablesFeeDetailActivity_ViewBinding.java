/*
 * Binds the receivable detail screen's sixteen view fields into the activity and points taps on
 * the confirm button, the more icon and the top-left text at the activity's onViewClicked(View),
 * which tells them apart by id. The quoted descriptions name the field or method in the error
 * raised when a required view is missing or has the wrong type. unbind clears every field,
 * detaches the three listeners and may run once per binding.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceivablesFeeDetailActivity_ViewBinding<T extends ReceivablesFeeDetailActivity> implements Unbinder {
  protected T target;
  /**
   * These three views are kept here so unbind can still reach them after the activity's fields are
   * nulled; the top-left text has no activity field at all.
   */
  private View topLeftTextView;
  private View confirmTvView;
  private View moreIvView;

  @UiThread
  public ReceivablesFeeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.number1Tv = Utils.findRequiredViewAsType(source, R.id.number1_tv, "field 'number1Tv'", TextView.class);
    target.number2Tv = Utils.findRequiredViewAsType(source, R.id.number2_tv, "field 'number2Tv'", TextView.class);
    target.number3Tv = Utils.findRequiredViewAsType(source, R.id.number3_tv, "field 'number3Tv'", TextView.class);
    target.number4Tv = Utils.findRequiredViewAsType(source, R.id.number4_tv, "field 'number4Tv'", TextView.class);
    target.number5Tv = Utils.findRequiredViewAsType(source, R.id.number5_tv, "field 'number5Tv'", TextView.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", TextView.class);
    // Looked up as a plain view first because it serves both as a field (cast to TextView below)
    // and as a click source.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onViewClicked'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmTvView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so a quick
    // double tap cannot send two confirm requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.attachmentRv = Utils.findRequiredViewAsType(source, R.id.attachment_rv, "field 'attachmentRv'", RecyclerView.class);
    target.commentLl = Utils.findRequiredViewAsType(source, R.id.comment_ll, "field 'commentLl'", LinearLayout.class);
    target.attachmentll = Utils.findRequiredViewAsType(source, R.id.attachment_ll, "field 'attachmentll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onViewClicked'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    moreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    target.unconfirmTv = Utils.findRequiredViewAsType(source, R.id.unconfirm_tv, "field 'unconfirmTv'", TextView.class);
    target.confirmedTv = Utils.findRequiredViewAsType(source, R.id.confirmed_tv, "field 'confirmedTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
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
    // A repeated unbind finds target already null and throws instead of failing on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.topActivityName = null;
    target.topRightText = null;
    target.number1Tv = null;
    target.number2Tv = null;
    target.number3Tv = null;
    target.number4Tv = null;
    target.number5Tv = null;
    target.commentEt = null;
    target.confirmTv = null;
    target.attachmentRv = null;
    target.commentLl = null;
    target.attachmentll = null;
    target.moreIv = null;
    target.bottomLl = null;
    target.unconfirmTv = null;
    target.confirmedTv = null;

    // Removing the listeners lets the views stop holding the anonymous classes, which capture
    // target.
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
