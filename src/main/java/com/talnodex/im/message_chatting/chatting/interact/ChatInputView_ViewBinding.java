/*
 * Connects ChatInputView's annotated fields to the views of its inflated layout and wires clicks
 * on the send button and the long-text banner. The constructor looks up each id, and
 * findRequiredView throws IllegalStateException naming the field if an id is missing. The two
 * clickable views are kept in fields so that unbind can remove their listeners.
 */
package com.talnodex.im.message_chatting.chatting.interact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.mgm.jdy.R;

public class ChatInputView_ViewBinding<T extends ChatInputView> implements Unbinder {
  protected T target;

  private View sendButtonView;

  private View longTextView;

  @UiThread
  public ChatInputView_ViewBinding(final T target, View source) {
    this.target = target;

    target.textInputModeView = Utils.findRequiredView(source, R.id.text_input_mode, "field 'textInputModeView'");
    target.voiceInputModeView = Utils.findRequiredView(source, R.id.voice_input_mode, "field 'voiceInputModeView'");
    // The AsType lookups also throw if the view found is not a TextView or PasteEditText.
    target.voiceInputView = Utils.findRequiredViewAsType(source, R.id.voice_input, "field 'voiceInputView'", TextView.class);
    target.textInputView = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInputView'", PasteEditText.class);
    target.emojiInputView = Utils.findRequiredView(source, R.id.emoji_input_mode, "field 'emojiInputView'");
    target.moreInputView = Utils.findRequiredView(source, R.id.more_input_mode, "field 'moreInputView'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendActionView' and method 'sendText'");
    target.sendActionView = view;
    sendButtonView = view;
    // The debouncing listener ignores further clicks until the main thread resets it, so a quick
    // double tap triggers sendText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendText(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.long_text_container, "field 'mLongTextStyleView' and method 'clickLongTextView'");
    target.mLongTextStyleView = view;
    longTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickLongTextView();
      }
    });
  }

  /**
   * Works only once. It nulls the target's fields, detaches both click listeners, and a second
   * call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textInputModeView = null;
    target.voiceInputModeView = null;
    target.voiceInputView = null;
    target.textInputView = null;
    target.emojiInputView = null;
    target.moreInputView = null;
    target.sendActionView = null;
    target.mLongTextStyleView = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    longTextView.setOnClickListener(null);
    longTextView = null;

    this.target = null;
  }
}
