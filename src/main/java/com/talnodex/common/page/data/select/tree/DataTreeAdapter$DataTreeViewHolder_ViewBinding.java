/*
 * Looks up the four views of one tree row inside the row's view and stores them in the holder's
 * fields, then sets those fields back to null on unbind. The constructor does all the binding, and
 * unbind can succeed only once per binding object.
 */
package com.talnodex.common.page.data.select.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataTreeAdapter$DataTreeViewHolder_ViewBinding<T extends DataTreeAdapter.DataTreeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataTreeAdapter$DataTreeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view has a
    // different type, and the quoted text names the field in that error.
    target.ivCheckbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'ivCheckbox'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheckbox = null;
    target.tvName = null;
    target.rlRoot = null;
    target.ivArrow = null;

    this.target = null;
  }
}
