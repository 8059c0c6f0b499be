/*
 * Generated ButterKnife binding that fills VideoReceiveMessageView's progress ring, thumbnail and
 * duration label from the layout and sets them to null on unbind, after the parent binding does
 * its part.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.BubbleImageView;

public class VideoReceiveMessageView_ViewBinding<T extends VideoReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public VideoReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // A missing id or a wrong view type fails here, and the quoted field name appears in the
    // error.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", RoundStrokeProgressView.class);
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.chatting_content_iv, "field 'thumbnailImageView'", BubbleImageView.class);
    target.timeLengthView = Utils.findRequiredViewAsType(source, R.id.chatting_length_iv, "field 'timeLengthView'", TextView.class);
  }

  @Override public void unbind() {
    // The local copy keeps the target for clearing the fields after super.unbind().
    T target = this.target;

    super.unbind();

    target.progressView = null;
    target.thumbnailImageView = null;
    target.timeLengthView = null;
  }
}
