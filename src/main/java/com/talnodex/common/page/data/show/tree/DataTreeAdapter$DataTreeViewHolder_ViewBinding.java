/*
 * Connects a DataTreeViewHolder to the four views of one tree row, and later drops those
 * references. The constructor looks each view up by id inside the row and casts it to the expected
 * type, failing at once if one is missing or of another type. unbind nulls the four fields and
 * then its own target, so it can run only once per binding.
 */
package com.talnodex.common.page.data.show.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataTreeAdapter$DataTreeViewHolder_ViewBinding<T extends DataTreeAdapter.DataTreeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataTreeAdapter$DataTreeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvChildrenDesc = Utils.findRequiredViewAsType(source, R.id.tv_children_desc, "field 'tvChildrenDesc'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.tvName = null;
    target.tvChildrenDesc = null;
    target.ivArrow = null;

    this.target = null;
  }
}
