/*
 * Binds the single BubbleImageView of ImageReceiveMessageView after the parent binding, and clears
 * it on unbind.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.BubbleImageView;

public class ImageReceiveMessageView_ViewBinding<T extends ImageReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public ImageReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // The lookup fails fast if R.id.image is missing or is not a BubbleImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", BubbleImageView.class);
  }

  @Override
  public void unbind() {
    // The target is held locally so it can be cleared after super.unbind().
    T target = this.target;
    super.unbind();

    target.imageView = null;
  }
}
