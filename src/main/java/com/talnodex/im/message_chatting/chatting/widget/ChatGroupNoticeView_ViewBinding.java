/*
 * Butter Knife binding for ChatGroupNoticeView. The constructor finds the notice text view and the
 * container inside the source view, puts the text view into the target's field, and sends
 * container clicks to clickContainerView through a debouncing listener. unbind reverses this and
 * may run only once.
 */
package com.talnodex.im.message_chatting.chatting.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChatGroupNoticeView_ViewBinding<T extends ChatGroupNoticeView> implements Unbinder {
  protected T target;

  private View viewContainer;

  @UiThread
  public ChatGroupNoticeView_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is not in the layout, and the message names the field it was meant for.
    target.mGroupNoticeTextView = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'mGroupNoticeTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.container, "method 'clickContainerView'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContainerView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGroupNoticeTextView = null;

    viewContainer.setOnClickListener(null);
    viewContainer = null;

    this.target = null;
  }
}
