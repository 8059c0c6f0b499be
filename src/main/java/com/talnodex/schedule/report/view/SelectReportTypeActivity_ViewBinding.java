/*
 * Wires the activity's six annotated views from a root view and routes clicks on the left header
 * text to onClick. Every lookup is required, so a layout missing any of these ids fails while the
 * binding is constructed. unbind nulls the fields, detaches the click listener and may run only
 * once; a second call throws IllegalStateException.
 */
package com.talnodex.schedule.report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

public class SelectReportTypeActivity_ViewBinding<T extends SelectReportTypeActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  @UiThread
  public SelectReportTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    // Kept so unbind can remove the click listener after the target's field has been cleared.
    topLeftView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls onClick, and so
    // finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpPages = Utils.findRequiredViewAsType(source, R.id.vp_pages, "field 'vpPages'", IndexViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, since the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.tlTab = null;
    target.vpPages = null;

    // Detaching the listener drops its reference to the target, so the cleared activity is no
    // longer reachable through the view.
    topLeftView.setOnClickListener(null);
    topLeftView = null;

    this.target = null;
  }
}
