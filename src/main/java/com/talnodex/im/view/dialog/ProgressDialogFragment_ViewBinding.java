/*
 * Connects ProgressDialogFragment's msgTextView field to the tv_message view and later clears it.
 * The constructor does the lookup when ButterKnife.bind builds this class. unbind nulls the field
 * and the stored target, so a second unbind throws.
 */
package com.talnodex.im.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ProgressDialogFragment_ViewBinding<T extends ProgressDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProgressDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks a tv_message view or that view is not a TextView, using the
    // description string in the error.
    target.msgTextView = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'msgTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTextView = null;

    this.target = null;
  }
}
