/*
 * Binds DuangDetailActivity's titleBarView field to the R.id.title_bar view, typed as
 * TitleBarView, and clears that field again on unbind.
 */
package com.talnodex.duang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class DuangDetailActivity_ViewBinding<T extends DuangDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DuangDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;

    this.target = null;
  }
}
