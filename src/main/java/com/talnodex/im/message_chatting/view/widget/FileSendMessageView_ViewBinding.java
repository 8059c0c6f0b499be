/*
 * Binds the seven FileSendMessageView widgets after the parent binding runs, including the
 * progress bar, percentage text and status indicator that refresh toggles. Unbinding nulls them
 * again.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FileSendMessageView_ViewBinding<T extends FileSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public FileSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Each typed lookup fails fast if the id is missing from the layout or the view has a
    // different type.
    target.fileTypeView = Utils.findRequiredViewAsType(source, R.id.chat_item_file_type, "field 'fileTypeView'", ImageView.class);
    target.fileNameView = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameView'", TextView.class);
    target.tv_file_size = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tv_file_size'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'progressBar'", ProgressBar.class);
    // statusView uses findRequiredView with no type check because the field is a plain View, so
    // any view type under msg_status is accepted.
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_file_container, "field 'll_container'", LinearLayout.class);
    target.percentageView = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentageView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local so the fields can still be cleared after super.unbind() runs.
    T target = this.target;
    super.unbind();

    target.fileTypeView = null;
    target.fileNameView = null;
    target.tv_file_size = null;
    target.progressBar = null;
    target.statusView = null;
    target.ll_container = null;
    target.percentageView = null;
  }
}
