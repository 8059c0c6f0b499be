/*
 * Looks up the five file-row views (type icon, name, size, download state, content container)
 * after the shared row views and nulls them on unbind.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FileMessageView_ViewBinding<T extends FileMessageView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public FileMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Every id must exist in the file-row layout with the declared type, or the lookup throws and
    // binding fails.
    target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.chat_item_file_type, "field 'fileTypeView'", ImageView.class);
    target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
    target.fileSizeView = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSizeView'", TextView.class);
    target.downloadStatusView = Utils.findRequiredViewAsType(source, R.id.tv_file_state, "field 'downloadStatusView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Held locally because super.unbind clears this.target first. Calling unbind twice throws from
    // the base class.
    T target = this.target;

    super.unbind();

    target.fileTypeView = null;
    target.fileNameView = null;
    target.fileSizeView = null;
    target.downloadStatusView = null;
    target.contentView = null;
  }
}
