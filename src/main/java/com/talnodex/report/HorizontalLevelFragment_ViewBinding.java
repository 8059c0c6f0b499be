/*
 * ButterKnife view binder: the constructor looks up the required RecyclerView by id and assigns it
 * to the fragment's levelView, which throws if the view is missing. unbind clears that field and
 * the target, so a second unbind throws IllegalStateException.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class HorizontalLevelFragment_ViewBinding<T extends HorizontalLevelFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HorizontalLevelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.levelView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'levelView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.levelView = null;

    this.target = null;
  }
}
