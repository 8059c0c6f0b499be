/*
 * Wires an AllTextShowActivity's header and content views to its fields and sends taps on the
 * top-left text to the activity's onClick; unbind undoes all of it. The constructor runs on the UI
 * thread against a view tree that must hold every listed id, and unbind works once, since it
 * clears the stored target and a second call throws.
 */
package com.talnodex.schedule.report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AllTextShowActivity_ViewBinding<T extends AllTextShowActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as the sign that bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view that received it.
   */
  private View topLeftTextView;

  @UiThread
  public AllTextShowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing, findRequiredView throws with this description in the message, so a
    // layout without top_left_text fails at bind time instead of on first tap.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // The debouncing listener lets one click through and ignores more until the main loop has
    // handled it, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.content = null;

    // The listener is removed before the reference is dropped, so the view stops calling back into
    // the activity.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
