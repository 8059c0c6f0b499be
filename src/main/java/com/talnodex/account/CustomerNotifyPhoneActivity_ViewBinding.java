/*
 * Butter Knife view binding for CustomerNotifyPhoneActivity. The constructor puts the recycler
 * view into the activity's field and wires the cancel and save views to the activity's back and
 * save handlers. unbind later clears all of it. The constructor runs on the UI thread once the
 * layout holding these ids is set, and unbind may be called only once.
 */
package com.talnodex.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerNotifyPhoneActivity_ViewBinding<T extends CustomerNotifyPhoneActivity> implements Unbinder {
  protected T target;

  private View cancelView;

  private View saveView;

  @UiThread
  public CustomerNotifyPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its description string when the id is absent from source, so
    // a layout missing any of these views stops binding at once.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onBackClick'");
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    // Each anonymous listener holds target, so removing the listeners keeps the views from holding
    // the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
