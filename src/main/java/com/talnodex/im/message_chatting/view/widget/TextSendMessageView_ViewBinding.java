/*
 * Generated ButterKnife binding that finds TextSendMessageView's five widgets by id in the
 * inflated layout and sets them to null on unbind. The parent binding runs first in both steps.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TextSendMessageView_ViewBinding<T extends TextSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public TextSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup fails at once if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.tv = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'tv'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pb'", ProgressBar.class);
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    target.iv_duang = Utils.findRequiredViewAsType(source, R.id.iv_duang, "field 'iv_duang'", ImageView.class);
    target.iv_group_notice = Utils.findRequiredViewAsType(source, R.id.iv_group_notice, "field 'iv_group_notice'", ImageView.class);
  }

  @Override public void unbind() {
    // target is kept in a local so the fields can still be cleared after super.unbind() runs.
    T target = this.target;

    super.unbind();

    target.tv = null;
    target.pb = null;
    target.statusView = null;
    target.iv_duang = null;
    target.iv_group_notice = null;
  }
}
