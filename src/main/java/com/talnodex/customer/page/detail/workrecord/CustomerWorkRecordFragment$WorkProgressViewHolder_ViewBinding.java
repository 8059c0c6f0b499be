/*
 * Binds the filter ImageView of a WorkProgressViewHolder from its source view by the iv_filter id,
 * throwing if the id is absent or the view is not an ImageView, and nulls it again in unbind.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerWorkRecordFragment$WorkProgressViewHolder_ViewBinding<T extends CustomerWorkRecordFragment.WorkProgressViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkRecordFragment$WorkProgressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind, target is null, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFilter = null;

    this.target = null;
  }
}
