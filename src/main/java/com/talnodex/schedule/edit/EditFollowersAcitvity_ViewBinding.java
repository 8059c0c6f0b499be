/*
 * Binds the follower-editing activity's views for ButterKnife. The constructor looks up the
 * recycler list and the empty-state layout into the target's fields. It routes clicks on the back,
 * save and add views to the target's single onViewClicked handler, which tells them apart by the
 * clicked view. unbind reverses all of this and may run only once, because it clears the target
 * reference that its own check reads.
 */
package com.talnodex.schedule.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.homepage.widget.recyclerview.WrapRecyclerView;
import com.talnodex.mgm.jdy.R;

public class EditFollowersAcitvity_ViewBinding<T extends EditFollowersAcitvity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mean the bindings are
   * already cleared.
   */
  protected T target;

  private View backView;

  private View saveView;

  private View addView;

  @UiThread
  public EditFollowersAcitvity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'rvReport'", WrapRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    backView = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    // The debouncing listener suppresses rapid repeat clicks, so a fast double tap on back reaches
    // onViewClicked once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    saveView = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    addView = Utils.findRequiredView(source, R.id.fl_add, "method 'onViewClicked'");
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvReport = null;
    target.llEmpty = null;

    // Each listener is detached before its view reference is dropped, so the views stop holding
    // anonymous listeners that reference the target.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addView.setOnClickListener(null);
    addView = null;

    // Clearing this last makes a second unbind call fail the check above instead of dereferencing
    // nulled views.
    this.target = null;
  }
}
