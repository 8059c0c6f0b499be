/*
 * Binds a category row holder's two views from a row view and clears them on unbind. The
 * constructor looks up the root layout and the name text by id and by type, so a row layout that
 * lacks either id, or holds the wrong view type there, fails at construction. Unbind clears both
 * fields and the held target, and a second unbind throws.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

// Generated code from Butter Knife. Do not modify!
public class GoodsCategorySearchActivity$CategoryViewHolder_ViewBinding<T extends GoodsCategorySearchActivity.CategoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCategorySearchActivity$CategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.tvName = null;

    this.target = null;
  }
}
