/*
 * Binds the filter ImageView of a WorkProgressViewHolder to a view found under a given root, and
 * clears it on unbind. The constructor sets the field, and unbind() nulls it and the stored
 * holder, so a repeat call throws.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerContactWorkRecordFragment$WorkProgressViewHolder_ViewBinding<T extends CustomerContactWorkRecordFragment.WorkProgressViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerContactWorkRecordFragment$WorkProgressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if iv_filter is missing under source or is not an ImageView.
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFilter = null;

    // Dropping the holder makes any later unbind() call hit the IllegalStateException above.
    this.target = null;
  }
}
