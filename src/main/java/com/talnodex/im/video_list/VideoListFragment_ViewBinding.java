/*
 * Binds VideoListFragment's recyclerView field to the view with id recycler_view when constructed.
 * unbind clears both that field and the stored target.
 */
package com.talnodex.im.video_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VideoListFragment_ViewBinding<T extends VideoListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the source tree has no view with this id of type RecyclerView, naming the field in
    // the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
