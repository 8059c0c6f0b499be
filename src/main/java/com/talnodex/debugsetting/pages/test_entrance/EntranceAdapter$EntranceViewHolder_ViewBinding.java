/*
 * Connects one entrance row holder to its views. The constructor assigns the required tv_name
 * TextView and the rl_root RelativeLayout from source to the target's fields. unbind clears both
 * fields and then its own target reference, so the holder no longer points to those views.
 */
package com.talnodex.debugsetting.pages.test_entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class EntranceAdapter$EntranceViewHolder_ViewBinding<T extends EntranceAdapter.EntranceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EntranceAdapter$EntranceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Both lookups throw if the row layout lacks the id or the view has the wrong type. A missing
    // view therefore shows up when the holder is built, not later as a null field.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbind being called twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.rlRoot = null;

    this.target = null;
  }
}
