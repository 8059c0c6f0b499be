/*
 * Generated ButterKnife binding that fills VideoSendMessageView's thumbnail, status view, progress
 * ring and duration label from the layout and sets them to null on unbind, after the parent
 * binding does its part.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.BubbleImageView;

public class VideoSendMessageView_ViewBinding<T extends VideoSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public VideoSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.chatting_content_iv, "field 'thumbnailImageView'", BubbleImageView.class);
    // findRequiredView does no type check here because statusView is declared as a plain View.
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", RoundStrokeProgressView.class);
    target.timeLengthView = Utils.findRequiredViewAsType(source, R.id.chatting_length_iv, "field 'timeLengthView'", TextView.class);
  }

  @Override public void unbind() {
    // The local copy keeps the target for clearing the fields after super.unbind().
    T target = this.target;

    super.unbind();

    target.thumbnailImageView = null;
    target.statusView = null;
    target.progressView = null;
    target.timeLengthView = null;
  }
}
