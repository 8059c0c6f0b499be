/*
 * Binds FileChooserTestActivity's result text view by id, throwing if it is missing or of another
 * type, and unbind clears it again; a second unbind throws because target is then null.
 */
package com.talnodex.filechooser.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FileChooserTestActivity_ViewBinding<T extends FileChooserTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FileChooserTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.resulttv = Utils.findRequiredViewAsType(source, R.id.result, "field 'resulttv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resulttv = null;

    this.target = null;
  }
}
