/*
 * Binds the GIF view, the static image view and the description text of the emoji layout after the
 * shared row views, and clears all three on unbind.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

import pl.droidsonroids.gif.GifImageView;

public class EmojiMessageView_ViewBinding<T extends EmojiMessageView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public EmojiMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.giv = Utils.findRequiredViewAsType(source, R.id.emoji_gif, "field 'giv'", GifImageView.class);
    target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImage'", ImageView.class);
    // As with the other lookups, this fails when the layout lacks the id or holds another view
    // type there.
    target.tv = Utils.findRequiredViewAsType(source, R.id.emoji_desc, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Saved locally because super.unbind nulls this.target and throws if the bindings were already
    // cleared.
    T target = this.target;

    super.unbind();

    target.giv = null;
    target.emojiImage = null;
    target.tv = null;
  }
}
