/*
 * Binds emojiKeyboardView to R.id.emoji_keyboard, throwing if that id is missing or not an
 * EmojiKeyboardView. unbind clears the field and the target, and a second call throws
 * IllegalStateException.
 */
package com.talnodex.im.message_chatting.chatting.interact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.emoji.ui.EmojiKeyboardView;
import com.talnodex.mgm.jdy.R;

public class EmotionFragment_ViewBinding<T extends EmotionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EmotionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emojiKeyboardView = Utils.findRequiredViewAsType(source, R.id.emoji_keyboard, "field 'emojiKeyboardView'", EmojiKeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emojiKeyboardView = null;

    this.target = null;
  }
}
