/*
 * Binds the five ImageSendMessageView widgets after the parent binding, including the progress
 * views and status indicator that refresh toggles. Unbinding nulls them again.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.BubbleImageView;

public class ImageSendMessageView_ViewBinding<T extends ImageSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public ImageSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Typed lookups fail fast if the id is missing or the view is of another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", BubbleImageView.class);
    // iv_duang and statusView use findRequiredView with no type check, since both fields are plain
    // View.
    target.iv_duang = Utils.findRequiredView(source, R.id.iv_duang, "field 'iv_duang'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
  }

  @Override
  public void unbind() {
    // The target is kept locally so the fields can be cleared after super.unbind().
    T target = this.target;
    super.unbind();

    target.imageView = null;
    target.iv_duang = null;
    target.progressBar = null;
    target.percentage = null;
    target.statusView = null;
  }
}
