/*
 * Connects DataBarAdapter's row holder to its layout.
 */
package com.talnodex.common.page.data.select.bar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataBarAdapter$SelectResultViewHolder_ViewBinding<T extends DataBarAdapter.SelectResultViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataBarAdapter$SelectResultViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup fails at bind time if tv_name is absent or is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, so each binder may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;

    this.target = null;
  }
}
