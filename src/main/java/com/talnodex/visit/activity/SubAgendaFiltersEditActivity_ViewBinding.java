/*
 * Binds the edit screen's title texts and list to the activity's fields and sends taps on both
 * title texts to `onClick`; `unbind` clears them. The left title text is not stored on the
 * activity and is only given a click listener. Views that got a listener are also kept in private
 * fields, so `unbind` can detach them.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SubAgendaFiltersEditActivity_ViewBinding<T extends SubAgendaFiltersEditActivity> implements Unbinder {
  /**
   * Cleared by `unbind`, so a second call can be detected and rejected.
   */
  protected T target;

  private View view2131362234;

  private View view2131362049;

  @UiThread
  public SubAgendaFiltersEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    view2131362234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener, so only the activity fields refer to them.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The description names only the method, so this view is not assigned to the activity. It is
    // kept here solely so `unbind` can remove its listener.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    view2131362049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second `unbind` call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightText = null;
    target.topActivityName = null;
    target.recyclerView = null;

    view2131362234.setOnClickListener(null);
    view2131362234 = null;
    view2131362049.setOnClickListener(null);
    view2131362049 = null;
  }
}
