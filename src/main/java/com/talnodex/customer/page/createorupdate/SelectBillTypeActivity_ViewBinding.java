/*
 * Looks up views by ID in a source view, stores them in SelectBillTypeActivity's fields, and sends
 * clicks on the left container to its onViewClicked method; unbind undoes this.
 */
package com.talnodex.customer.page.createorupdate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SelectBillTypeActivity_ViewBinding<T extends SelectBillTypeActivity> implements Unbinder {
  protected T target;

  private View viewLeftContainer;

  /**
   * Each required lookup throws if the ID is absent from source. The quoted string names the field
   * or method in that error message.
   */
  @UiThread
  public SelectBillTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'rightContainer'", FrameLayout.class);
    target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    viewLeftContainer = Utils.findRequiredView(source, R.id.left_container, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that comes right after another, so quick taps reach
    // onViewClicked once.
    viewLeftContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Can run only once: a second call finds target null and throws. The listener is cleared before
   * the reference is dropped, so the view stops calling into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.rightContainer = null;
    target.divideLine = null;
    target.lvList = null;
    target.titleBar = null;

    viewLeftContainer.setOnClickListener(null);
    viewLeftContainer = null;

    this.target = null;
  }
}
