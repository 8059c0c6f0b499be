/*
 * Links the fragment's RecyclerView field to the view with id recent_chat_list under the given
 * root, and clears it again on unbind. Utils.findRequiredViewAsType fails when that view is
 * missing or has another type. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.talnodex.im.share.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChooseGroupReceiverFragment_ViewBinding<T extends ChooseGroupReceiverFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseGroupReceiverFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recentChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_chat_list, "field 'recentChatRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recentChatRecyclerView = null;

    this.target = null;
  }
}
