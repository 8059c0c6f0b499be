/*
 * Binds a VisitDetailActivity.ViewHolder to its row layout. The constructor looks up six views
 * under source by id and stores them in the holder's fields. unbind nulls those fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VisitDetailActivity$ViewHolder_ViewBinding<T extends VisitDetailActivity.ViewHolder> implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  protected T target;

  @UiThread
  public VisitDetailActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has the wrong
    // type; the quoted text names the field in that error.
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Bound as a plain View, so no type check is made.
    target.dividerDown = Utils.findRequiredView(source, R.id.divider_down, "field 'dividerDown'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target becomes null after the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPoint = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDate = null;
    target.tvTime = null;
    target.dividerDown = null;

    this.target = null;
  }
}
