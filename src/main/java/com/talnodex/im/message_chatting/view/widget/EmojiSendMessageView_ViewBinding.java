/*
 * Connects EmojiSendMessageView's send-state and emoji views to its layout. After the parent
 * binding, the constructor finds the progress bar, the status view, the GIF view, the image view
 * and the text view in the source. unbind clears all five fields after the parent unbinds.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

import pl.droidsonroids.gif.GifImageView;

public class EmojiSendMessageView_ViewBinding<T extends EmojiSendMessageView> extends AbsSendMessageView_ViewBinding<T> {
  @UiThread
  public EmojiSendMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // The progress bar here has the id pb_sending, so the emoji send layout must use that id
    // instead of progress_bar.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'pb'", ProgressBar.class);
    // statusView is a plain View, so it is looked up without a type cast.
    target.statusView = Utils.findRequiredView(source, R.id.msg_status, "field 'statusView'");
    // Each typed lookup throws if its id is missing or the view has another class, which names the
    // field in the error.
    target.giv = Utils.findRequiredViewAsType(source, R.id.emoji_gif, "field 'giv'", GifImageView.class);
    target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emoji_image, "field 'emojiImage'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.emoji_desc, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Clears every field that the constructor set, so the view no longer holds references to the
    // unbound layout.
    target.pb = null;
    target.statusView = null;
    target.giv = null;
    target.emojiImage = null;
    target.tv = null;
  }
}
