/*
 * Looks up the name text and drag handle views inside a category row and assigns them to the
 * holder's fields, failing if either id is absent; unbind clears those fields and the stored
 * holder so nothing here keeps the row views.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CategoryAdapter$CategoryViewHolder_ViewBinding<T extends CategoryAdapter.CategoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryAdapter$CategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'ivDrag'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.ivDrag = null;

    this.target = null;
  }
}
