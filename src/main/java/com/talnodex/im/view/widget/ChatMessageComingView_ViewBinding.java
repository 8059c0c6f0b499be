/*
 * Connects ChatMessageComingView to its inflated layout. It looks up the avatar and content views
 * by id, casts them into the target's fields, and attaches click listeners that call the target's
 * three click methods. It keeps each clicked view so that unbind can detach the listeners and
 * clear the fields; after that the binding cannot be used again.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChatMessageComingView_ViewBinding<T extends ChatMessageComingView> implements Unbinder {
  protected T target;

  private View userHeaderClickView;

  private View downwardClickView;

  private View containerClickView;

  @UiThread
  public ChatMessageComingView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view. findRequiredView puts
    // it in the exception it throws when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.new_message_user_header, "field 'userHeaderView' and method 'clickUserHeaderView'");
    target.userHeaderView = Utils.castView(view, R.id.new_message_user_header, "field 'userHeaderView'", ImageView.class);
    userHeaderClickView = view;
    // The debouncing listener ignores a click that follows too quickly after one it has already
    // handled, so a rapid double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUserHeaderView(v);
      }
    });
    // The content view is only looked up and cast; no click handler is attached to it.
    target.messageContentView = Utils.findRequiredViewAsType(source, R.id.new_message_content, "field 'messageContentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.downward_container, "method 'clickDownwardView'");
    downwardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDownwardView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_message_container, "method 'clickContainerView'");
    containerClickView = view;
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
    // A second unbind fails here instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHeaderView = null;
    target.messageContentView = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // callbacks into the target.
    userHeaderClickView.setOnClickListener(null);
    userHeaderClickView = null;
    downwardClickView.setOnClickListener(null);
    downwardClickView = null;
    containerClickView.setOnClickListener(null);
    containerClickView = null;

    this.target = null;
  }
}
