/*
 * Links the activity's two @BindView fields to views in the inflated layout and clears them again.
 * The constructor looks up title_bar and message_list by id, and each must be present with the
 * expected type. unbind sets both fields and the stored target to null, so a second call to unbind
 * throws IllegalStateException.
 */
package com.talnodex.im.message_history.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class ChatHistoryActivity_ViewBinding<T extends ChatHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.messageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;
    target.messageListView = null;

    this.target = null;
  }
}
