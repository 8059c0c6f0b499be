/*
 * Connects FileMessageDetailActivity to its layout. The constructor looks up four required views
 * by id, stores them in the activity's fields, and routes clicks on the operate view to
 * downloadOrOpenFile through a debouncing listener. unbind undoes all of this once, clearing the
 * fields and the listener.
 */
package com.talnodex.im.message_detail.file.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FileMessageDetailActivity_ViewBinding<T extends FileMessageDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View operateClickTarget;

  @UiThread
  public FileMessageDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
      // A missing view or a view of the wrong type fails here at bind time, with an error whose
      // text names the field and the method.
      view = Utils.findRequiredView(source, R.id.operate, "field 'operateView' and method 'downloadOrOpenFile'");
      target.operateView = Utils.castView(view, R.id.operate, "field 'operateView'", TextView.class);
      operateClickTarget = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.downloadOrOpenFile(clickedView);
        }
      });
    target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.chat_item_file_type, "field 'fileTypeView'", ImageView.class);
    target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
    target.fileSizeView = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSizeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.operateView = null;
    target.fileTypeView = null;
    target.fileNameView = null;
    target.fileSizeView = null;

    operateClickTarget.setOnClickListener(null);
    operateClickTarget = null;

    this.target = null;
  }
}
