/*
 * Binds the seven view fields of an assign item holder from its item view and clears them again on
 * unbind. Every lookup is required, so a layout missing any id fails while the holder is being
 * built rather than later in onBindViewHolder. The binding keeps the target only until unbind,
 * after which a second call throws IllegalStateException.
 */
package com.talnodex.schedule.report.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AssignReportTypeAdapter$AssignReportTypeViewHolder_ViewBinding<T extends AssignReportTypeAdapter.AssignReportTypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AssignReportTypeAdapter$AssignReportTypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'desc1'", TextView.class);
    target.desc2 = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'desc2'", TextView.class);
    target.ivHeaderCover = Utils.findRequiredViewAsType(source, R.id.iv_header_cover, "field 'ivHeaderCover'", ImageView.class);
    // The namePreDot field is bound to the name_per_dot id, so renaming either the field or the id
    // means changing both.
    target.namePreDot = Utils.findRequiredViewAsType(source, R.id.name_per_dot, "field 'namePreDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, because the last step clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemContent = null;
    target.icon = null;
    target.name = null;
    target.desc1 = null;
    target.desc2 = null;
    target.ivHeaderCover = null;
    target.namePreDot = null;

    this.target = null;
  }
}
