/*
 * Looks up the six views of a visit detail row and assigns them to the holder's fields; `unbind`
 * sets those fields back to null. None of the views gets a listener, so no view references are
 * kept here beyond `target`.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VisitDetailActivityNew$ViewHolder_ViewBinding<T extends VisitDetailActivityNew.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VisitDetailActivityNew$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // `dividerDown` is stored as a plain `View`, with no cast, because the field needs no subtype.
    target.dividerDown = Utils.findRequiredView(source, R.id.divider_down, "field 'dividerDown'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` finds `target` null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPoint = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDate = null;
    target.tvTime = null;
    target.dividerDown = null;
  }
}
