/*
 * Looks up the status layer, title and back views by id for the activity and sets them to null
 * again on unbind.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class OverDueListActivity_ViewBinding<T extends OverDueListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OverDueListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or of another type, naming the field in
    // its message.
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flStatus = null;
    target.tvTitle = null;
    target.ivBack = null;
  }
}
