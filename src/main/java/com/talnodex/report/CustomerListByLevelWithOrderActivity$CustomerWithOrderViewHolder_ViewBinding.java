/*
 * Wires the three row TextViews of a CustomerWithOrderViewHolder from its item view and releases
 * them again. ButterKnife.bind(holder, itemView) in the holder's constructor leads here, and
 * unbind is the only way back. Each lookup fails when its id is missing from the row layout.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerListByLevelWithOrderActivity$CustomerWithOrderViewHolder_ViewBinding<T extends CustomerListByLevelWithOrderActivity.CustomerWithOrderViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public CustomerListByLevelWithOrderActivity$CustomerWithOrderViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.tvName = ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class));
    target.tvMoney = ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class));
    target.tvCount = ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class));
  }
  
  @CallSuper
  public void unbind()
  {
    CustomerListByLevelWithOrderActivity.CustomerWithOrderViewHolder target = (CustomerListByLevelWithOrderActivity.CustomerWithOrderViewHolder)this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.tvName = null;
    target.tvMoney = null;
    target.tvCount = null;
    this.target = null;
  }
}
