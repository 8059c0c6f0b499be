/*
 * Wires the fragment's view fields to views found in the given source layout and attaches the
 * click handler of the multi-choose operation container. The constructor fills the fields. unbind
 * clears the same fields and removes the click listener, and it may run only once, because a
 * second call throws.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.ChatMessageComingView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class ChatListMessageFragment_ViewBinding<T extends ChatListMessageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View multForwardView;

  @UiThread
  public ChatListMessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field
    // description goes into the error message.
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_container, "field 'pullToRefreshView'", PtrClassicDefaultFrameLayout.class);
    target.messageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageListView'", RecyclerView.class);
    target.mQuickSkipMessageContainerView = Utils.findRequiredView(source, R.id.quick_skip_message_container, "field 'mQuickSkipMessageContainerView'");
    target.mQuickSkipMessageView = Utils.findRequiredViewAsType(source, R.id.quick_skip_message, "field 'mQuickSkipMessageView'", TextView.class);
    target.messageComingContainerView = Utils.findRequiredViewAsType(source, R.id.message_coming_container, "field 'messageComingContainerView'", ChatMessageComingView.class);
    // The same view is stored both in the fragment field and in multForwardView.
    view = Utils.findRequiredView(source, R.id.mult_choose_operate_container, "field 'multChooseOperateContainerView' and method 'multForwardClick'");
    target.multChooseOperateContainerView = view;
    multForwardView = view;
    // The debouncing listener drops clicks that arrive before it has reset after the previous
    // click, then forwards the click to multForwardClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multForwardClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshView = null;
    target.messageListView = null;
    target.mQuickSkipMessageContainerView = null;
    target.mQuickSkipMessageView = null;
    target.messageComingContainerView = null;
    target.multChooseOperateContainerView = null;

    // Removing the listener releases the anonymous listener that captures the fragment, so the
    // view no longer refers to it.
    multForwardView.setOnClickListener(null);
    multForwardView = null;

    this.target = null;
  }
}
