/*
 * Binds the single title text view of a group header holder and clears it on unbind. A missing
 * title id fails during construction, and a second unbind throws IllegalStateException.
 */
package com.talnodex.schedule.report.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AssignReportTypeAdapter$GroupTitleViewHolder_ViewBinding<T extends AssignReportTypeAdapter.GroupTitleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AssignReportTypeAdapter$GroupTitleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
