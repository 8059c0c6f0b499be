/*
 * Connects SmartMessageBirthdayView's date, description and avatar-row fields to children of the
 * source view by id, and sends clicks on goto_detail to target.onClick through a debouncing
 * listener. unbind reverses this: it nulls the fields, removes the listener and drops the target.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view.HorizontalMultipleHeaderView;
import com.talnodex.mgm.jdy.R;

public class SmartMessageBirthdayView_ViewBinding<T extends SmartMessageBirthdayView> implements Unbinder {
  protected T target;

  private View gotoDetailView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type. The quoted
   * field or method name goes into that error message.
   */
  @UiThread
  public SmartMessageBirthdayView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTextView'", TextView.class);
    target.horizontalMultipleHeaderView = Utils.findRequiredViewAsType(source, R.id.birthday_desc_container, "field 'horizontalMultipleHeaderView'", HorizontalMultipleHeaderView.class);
    view = Utils.findRequiredView(source, R.id.goto_detail, "method 'onClick'");
    gotoDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * A second call finds target already null and throws IllegalStateException. The listener is
   * removed before the stored view is cleared, so the view no longer refers to the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateTextView = null;
    target.descTextView = null;
    target.horizontalMultipleHeaderView = null;

    gotoDetailView.setOnClickListener(null);
    gotoDetailView = null;

    this.target = null;
  }
}
