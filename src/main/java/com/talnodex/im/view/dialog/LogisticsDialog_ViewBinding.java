/*
 * Binds the three views of LogisticsDialog by id. The constructor looks each one up in the source
 * view, requires it to exist with the given type, and assigns it to the dialog's field. unbind
 * nulls those fields and drops the target, so a second unbind call throws IllegalStateException.
 */
package com.talnodex.im.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LogisticsDialog_ViewBinding<T extends LogisticsDialog> implements Unbinder {
  protected T target;

  @UiThread
  public LogisticsDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleView = null;
    target.recyclerView = null;
    target.closeIcon = null;

    this.target = null;
  }
}
