/*
 * Binds the statistic row's icon and title fields to the views with ids iv_icon and tv_title,
 * casting each to its widget type, and unbind sets both to null. A missing or wrongly typed view
 * fails construction, and a second unbind throws IllegalStateException.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceItemStatisticViewHolder_ViewBinding<T extends AttendanceItemStatisticViewHolder>  implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceItemStatisticViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvTitle = null;

    this.target = null;
  }
}
