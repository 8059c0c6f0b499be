/*
 * Looks up the five views of a work-record row by id and stores them in the holder's fields, then
 * clears those fields again on unbind. The constructor must run with the inflated row before the
 * holder uses those fields. Unbind may run only once, because it leaves target null and a second
 * call throws.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

public class CustomerWorkAdapter$CustomerWorkViewHolder_ViewBinding<T extends CustomerWorkAdapter.CustomerWorkViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkAdapter$CustomerWorkViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the row or the
    // view has another type.
    target.etvWorkTitle = Utils.findRequiredViewAsType(source, R.id.wtv_work_title, "field 'etvWorkTitle'", WorkTitleView.class);
    target.cllContainer = Utils.findRequiredViewAsType(source, R.id.cll_container, "field 'cllContainer'", CollapsibleLinearLayout.class);
    target.llSeeMore = Utils.findRequiredView(source, R.id.ll_see_more, "field 'llSeeMore'");
    target.rvWorkItems = Utils.findRequiredViewAsType(source, R.id.rv_work_items, "field 'rvWorkItems'", IRecyclerView.class);
    target.dividerLineTitle = Utils.findRequiredView(source, R.id.divider_line_title, "field 'dividerLineTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etvWorkTitle = null;
    target.cllContainer = null;
    target.llSeeMore = null;
    target.rvWorkItems = null;
    target.dividerLineTitle = null;

    // Clearing target here is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
