/*
 * Connects FileDownloadDetailActivity's annotated fields to the views in its layout and forwards
 * clicks on the operate view to downloadOrOpenFile. unbind undoes both.
 */
package com.talnodex.plugin.common.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class FileDownloadDetailActivity_ViewBinding<T extends FileDownloadDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View operateClickTarget;

  @UiThread
  public FileDownloadDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field and method for that error message.
    View operateView = Utils.findRequiredView(source, R.id.operate, "field 'operateView' and method 'downloadOrOpenFile'");
    target.operateView = Utils.castView(operateView, R.id.operate, "field 'operateView'", TextView.class);
    operateClickTarget = operateView;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before calling the target
    // method.
    operateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.downloadOrOpenFile(clickedView);
      }
    });
    target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.chat_item_file_type, "field 'fileTypeView'", ImageView.class);
    target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
    target.fileSizeView = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSizeView'", TextView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.operateView = null;
    target.fileTypeView = null;
    target.fileNameView = null;
    target.fileSizeView = null;
    target.titleBarView = null;

    // Removing the listener drops its reference to the activity held by the anonymous listener.
    operateClickTarget.setOnClickListener(null);
    operateClickTarget = null;

    this.target = null;
  }
}
