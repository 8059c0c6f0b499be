/*
 * Sets the fragment's recyclerView field to the R.id.recycler_view view on construction and clears
 * it in unbind(). AttendanceSignFragment gets this binding from ButterKnife.bind in initView and
 * unbinds it in onDestroyView. A second unbind() throws because target is already null.
 */
package com.talnodex.attendance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceSignFragment_ViewBinding<T extends AttendanceSignFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceSignFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
