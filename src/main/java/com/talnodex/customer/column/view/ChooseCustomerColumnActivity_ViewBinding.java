/*
 * Wires the chooser activity's views: the constructor looks up the title bar and the
 * chosen-columns bar by id and assigns them to the target's fields. unbind clears them again.
 */
package com.talnodex.customer.column.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class ChooseCustomerColumnActivity_ViewBinding<T extends ChooseCustomerColumnActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseCustomerColumnActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the quoted
    // field name goes into that error message.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.mChoosedColumnListView = Utils.findRequiredViewAsType(source, R.id.choosed_receiver_container, "field 'mChoosedColumnListView'", ChoosedCustomerColumnHorizontalView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.mChoosedColumnListView = null;

    // Dropping the target reference means the binding no longer holds the activity after
    // unbinding.
    this.target = null;
  }
}
