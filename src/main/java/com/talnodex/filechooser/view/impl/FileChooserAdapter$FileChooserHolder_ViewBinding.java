/*
 * Looks up the six row views of a FileChooserHolder by id and assigns them to its fields, throwing
 * if any is missing or has another type. unbind sets the fields back to null and may be called
 * only once.
 */
package com.talnodex.filechooser.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FileChooserAdapter$FileChooserHolder_ViewBinding<T extends FileChooserAdapter.FileChooserHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FileChooserAdapter$FileChooserHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.fileCount = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'fileCount'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", CheckBox.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.fileName = null;
    target.time = null;
    target.fileCount = null;
    target.select = null;
    target.size = null;

    this.target = null;
  }
}
