/*
 * Binds the five FileReceiveMessageView widgets from an inflated item layout after the parent
 * binding has bound its own fields, and clears them again on unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FileReceiveMessageView_ViewBinding<T extends FileReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public FileReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup fails fast if the layout lacks the id or holds a view of another type; the
    // quoted field name is used in that error.
    target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.chat_item_file_type, "field 'fileTypeView'", ImageView.class);
    target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
    target.fileSizeView = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSizeView'", TextView.class);
    target.downloadStatusView = Utils.findRequiredViewAsType(source, R.id.tv_file_state, "field 'downloadStatusView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.ll_file_container, "field 'contentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind() so the field clears below do not
    // depend on this.target afterwards.
    T target = this.target;
    super.unbind();

    target.fileTypeView = null;
    target.fileNameView = null;
    target.fileSizeView = null;
    target.downloadStatusView = null;
    target.contentView = null;
  }
}
