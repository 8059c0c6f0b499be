/*
 * Connects VisitRouteSelectedCustomerListActivity to its layout. The constructor fills lvCustomers
 * from the source view and sends clicks on the back text to the activity's onClick. unbind undoes
 * both and can run only once.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VisitRouteSelectedCustomerListActivity_ViewBinding<T extends VisitRouteSelectedCustomerListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back text.
   */
  private View view2131362170;

  @UiThread
  public VisitRouteSelectedCustomerListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvCustomers = Utils.findRequiredViewAsType(source, R.id.lv_customers, "field 'lvCustomers'", ListView.class);
    view2131362170 = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a fast double tap
    // does not run onClick twice.
    view2131362170.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCustomers = null;

    view2131362170.setOnClickListener(null);
    view2131362170 = null;

    this.target = null;
  }
}
