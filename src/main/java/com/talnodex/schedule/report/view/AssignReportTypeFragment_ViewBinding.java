/*
 * Attaches an AssignReportTypeFragment's six views to its fields and sends taps on the requirement
 * text, the detail icon and the requirement row to the fragment's single onClick. unbind reverses
 * that: it nulls the fields, detaches the three listeners and drops the target, after which a
 * second unbind throws. Every id must exist in the view tree, or the constructor throws with the
 * field description in the message.
 */
package com.talnodex.schedule.report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AssignReportTypeFragment_ViewBinding<T extends AssignReportTypeFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove exactly the listeners set here.
   */
  private View requireContentView;

  private View showDetailView;

  private View rlRequireView;

  @UiThread
  public AssignReportTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.require_content, "field 'requireContent' and method 'onClick'");
    target.requireContent = Utils.castView(view, R.id.require_content, "field 'requireContent'", TextView.class);
    requireContentView = view;
    // Each clickable view gets its own debouncing listener, but all three call the same onClick,
    // so the fragment cannot tell which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Views without click handling are looked up and cast in one step, and nothing about them is
    // kept here beyond the field on the target.
    target.types = Utils.findRequiredViewAsType(source, R.id.types, "field 'types'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.show_detail, "field 'showDetail' and method 'onClick'");
    target.showDetail = Utils.castView(view, R.id.show_detail, "field 'showDetail'", ImageView.class);
    showDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvConnectManager = Utils.findRequiredViewAsType(source, R.id.tv_connect_manager, "field 'tvConnectManager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_require, "field 'rlRequire' and method 'onClick'");
    target.rlRequire = Utils.castView(view, R.id.rl_require, "field 'rlRequire'", RelativeLayout.class);
    rlRequireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The fragment calls this from onDestroyView. A repeated call finds target already null and
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.requireContent = null;
    target.types = null;
    target.showDetail = null;
    target.tvConnectManager = null;
    target.rlRequire = null;
    target.nodata = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the fragment.
    requireContentView.setOnClickListener(null);
    requireContentView = null;
    showDetailView.setOnClickListener(null);
    showDetailView = null;
    rlRequireView.setOnClickListener(null);
    rlRequireView = null;

    this.target = null;
  }
}
