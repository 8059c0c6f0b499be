/*
 * Connects ScheduleListActivity's annotated view fields and click handler to views found in the
 * activity's layout, and undoes that in unbind. The constructor looks up each id, casts it to the
 * field's type and routes clicks on three of the views to onViewClicked. Those three views are
 * also kept privately so unbind can clear their listeners. unbind nulls the fields and listeners,
 * and it can run only once per instance.
 */
package com.talnodex.customer.page.detail.schedulelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ScheduleListActivity_ViewBinding<T extends ScheduleListActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View viewTopLeftBackArrow;

  private View viewTvTopLeft;

  private View viewTvAdd;

  @UiThread
  public ScheduleListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_back_arrow, "field 'topLeftBackArrow' and method 'onViewClicked'");
    target.topLeftBackArrow = Utils.castView(view, R.id.top_left_back_arrow, "field 'topLeftBackArrow'", ImageView.class);
    viewTopLeftBackArrow = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onViewClicked'");
    target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    viewTvTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // vLink is looked up only to fill the field; it gets no click listener.
    target.vLink = Utils.findRequiredView(source, R.id.v_link, "field 'vLink'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftBackArrow = null;
    target.tvTopLeft = null;
    target.tvAdd = null;
    target.vLink = null;

    // Clearing the listeners drops the references the views hold back to the activity.
    viewTopLeftBackArrow.setOnClickListener(null);
    viewTopLeftBackArrow = null;
    viewTvTopLeft.setOnClickListener(null);
    viewTvTopLeft = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;

    this.target = null;
  }
}
