/*
 * Binds rvList of an ImgTestActivity from the source view, failing if rv_list is missing; unbind
 * clears that field and the target, and a second unbind finds target null and throws
 * IllegalStateException.
 */
package com.talnodex.debugsetting.pages.img_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ImgTestActivity_ViewBinding<T extends ImgTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImgTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
