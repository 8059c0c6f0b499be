/*
 * Connects the schedule dialog's layout to its fragment. The constructor finds the grid container
 * and the cancel button in the inflated root, assigns the grid to the fragment's field, and sends
 * debounced cancel clicks to cancel(View). unbind clears the field, the listener and the stored
 * target, and may run only once.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridItemPagerView;
import com.talnodex.mgm.jdy.R;

public class ScheduleSelectDialogFragment_ViewBinding<T extends ScheduleSelectDialogFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  @UiThread
  public ScheduleSelectDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the id is missing or the view is not a GridItemPagerView.
    target.gridItemPagerView = Utils.findRequiredViewAsType(source, R.id.grid_item_container, "field 'gridItemPagerView'", GridItemPagerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancel(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridItemPagerView = null;

    // Clearing the listener releases the anonymous class's hold on the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
