/*
 * Connects EmojiReceiveMessageView's three emoji views to its layout. After the parent binding,
 * the constructor finds the GIF view, the image view and the text view by id and stores each one
 * with its type. unbind nulls these fields after the parent unbinds.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

import pl.droidsonroids.gif.GifImageView;

public class EmojiReceiveMessageView_ViewBinding<T extends EmojiReceiveMessageView> extends AbsReceiveMessageView_ViewBinding<T> {
  @UiThread
  public EmojiReceiveMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // A lookup throws when its id is missing or has a different type. For example, emoji_gif must
    // be a GifImageView, not a plain ImageView.
    target.giv = Utils.findRequiredViewAsType(source, R.id.emoji_gif, "field 'giv'", GifImageView.class);
    target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImage'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.emoji_desc, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // The three fields are cleared only after the parent's unbind has run.
    target.giv = null;
    target.emojiImage = null;
    target.tv = null;
  }
}
