/*
 * Binds views found by resource id in the activity's layout to the activity's fields, and sends
 * clicks on the two top bar text views to the activity's onClick. The constructor must run on the
 * UI thread after the layout exists, because each lookup throws if its id is missing. unbind
 * clears the fields and listeners and may be called only once.
 */
package com.talnodex.report.module.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

public class EmpTrajDetailActivity_ViewBinding<T extends EmpTrajDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener after the target's own field has been set
   * to null.
   */
  private View topLeftTextView;

  private View topRightTextView;

  @UiThread
  public EmpTrajDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and its message names both the field
    // and the method that need the view.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'top_left_text' and method 'onClick'");
    target.top_left_text = Utils.castView(view, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    topLeftTextView = view;
    // Repeat clicks that arrive in quick succession are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onClick'");
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_trajstatus = Utils.findRequiredViewAsType(source, R.id.tv_trajstatus, "field 'tv_trajstatus'", TextView.class);
    target.tv_trajsummary = Utils.findRequiredViewAsType(source, R.id.tv_trajsummary, "field 'tv_trajsummary'", TextView.class);
    target.ivp_fragments = Utils.findRequiredViewAsType(source, R.id.ivp_fragments, "field 'ivp_fragments'", IndexViewPager.class);
    target.tabl_catogary = Utils.findRequiredViewAsType(source, R.id.tabl_catogary, "field 'tabl_catogary'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_left_text = null;
    target.top_activity_name = null;
    target.top_right_text = null;
    target.tv_trajstatus = null;
    target.tv_trajsummary = null;
    target.ivp_fragments = null;
    target.tabl_catogary = null;

    // Removing the listener stops the view from holding the target through the listener's captured
    // reference.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;

    // This is cleared last so the null check above can detect a later call.
    this.target = null;
  }
}
