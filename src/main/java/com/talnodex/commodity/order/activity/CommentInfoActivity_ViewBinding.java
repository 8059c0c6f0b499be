/*
 * Binds the comment screen's title, list and right-hand text into the activity's fields. It
 * attaches debounced click listeners for the back and add-remark views, both routed to
 * onViewClicked. It keeps its own references to those two views so unbind can detach them. Unbind
 * clears the fields, listeners and target, and throws if called a second time.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommentInfoActivity_ViewBinding<T extends CommentInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These views have no target field, so these references are the only way unbind can reach them
   * to remove their listeners.
   */
  private View topLeftTextView;
  private View addCommentTvView;

  @UiThread
  public CommentInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.commentRv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'commentRv'", RecyclerView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a double tap on add does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_comment_tv, "method 'onViewClicked'");
    addCommentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, which is why this case is treated as
    // misuse.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActivityName = null;
    target.commentRv = null;
    target.topRightText = null;

    // Listeners are detached through the saved references because the activity holds no field for
    // these two views.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    addCommentTvView.setOnClickListener(null);
    addCommentTvView = null;

    this.target = null;
  }
}
