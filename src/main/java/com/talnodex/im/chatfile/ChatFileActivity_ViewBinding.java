/*
 * Connects ChatFileActivity to its layout: the constructor looks up the grid, refresh container
 * and empty view by id and stores them in the target's fields. It also wires the back button to
 * onViewClicked through a debouncing click listener. unbind reverses this by clearing those fields
 * and the listener.
 */
package com.talnodex.im.chatfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.stickygridheaders.StickyGridHeadersGridView;

public class ChatFileActivity_ViewBinding<T extends ChatFileActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ChatFileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gvFiles = Utils.findRequiredViewAsType(source, R.id.gv_files, "field 'gvFiles'", StickyGridHeadersGridView.class);
    target.srlRefreshContainer = Utils.findRequiredViewAsType(source, R.id.srl_refresh_container, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gvFiles = null;
    target.srlRefreshContainer = null;
    target.llEmptyView = null;

    // backView is kept only so its listener can be detached here.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
