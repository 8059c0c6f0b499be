/*
 * Fills an AttendanceExtendViewHolder's four view fields from source by id with type checks;
 * unbind clears them.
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

public class AttendanceExtendViewHolder_ViewBinding<T extends AttendanceExtendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceExtendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Bound as a plain View, so no type check is made.
    target.vTopLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'vTopLine'");
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTopLine = null;
    target.tvLeft = null;
    target.tvDesc = null;
    target.imgArrow = null;

    // Cleared last so that guard catches any later call.
    this.target = null;
  }
}
