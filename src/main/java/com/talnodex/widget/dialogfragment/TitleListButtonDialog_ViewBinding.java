/*
 * Binds the dialog's title, list and close icon into its fields by view id, and clears them again
 * on unbind.
 */
package com.talnodex.widget.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TitleListButtonDialog_ViewBinding<T extends TitleListButtonDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TitleListButtonDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, and the message names the
    // field.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'mTitleView\'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field \'recyclerView\'", RecyclerView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field \'closeIcon\'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.recyclerView = null;
    target.closeIcon = null;

    // Dropping the target lets the fragment be garbage-collected and marks this binding as already
    // cleared.
    this.target = null;
  }
}
