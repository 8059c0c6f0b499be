/*
 * Binds VideoMessageView's progressView, thumbnailImageView and timeLengthView fields to the
 * progress, chatting_content_iv and chatting_length_iv views inside the source view. unbind runs
 * the base unbind first, then nulls all three fields.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.jdy.R;

public class VideoMessageView_ViewBinding<T extends VideoMessageView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public VideoMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if its view is missing or has a different type, so the layout must
    // contain all three.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", RoundStrokeProgressView.class);
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.chatting_content_iv, "field 'thumbnailImageView'", ImageView.class);
    target.timeLengthView = Utils.findRequiredViewAsType(source, R.id.chatting_length_iv, "field 'timeLengthView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Clearing the fields drops the view references held through the target after unbind.
    target.progressView = null;
    target.thumbnailImageView = null;
    target.timeLengthView = null;
  }
}
