/*
 * Binds the fragment's list, network status view and progress view to views found under the root
 * passed in. bindViews relies on this through ButterKnife.bind. unbind() nulls those three fields
 * and drops the fragment, so a binding can be released once.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.customer.page.detail.workrecord.NetStatusView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;

public class CustomerContactWorkRecordFragment_ViewBinding<T extends CustomerContactWorkRecordFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing under source or has another view type. That makes a
   * mismatched fragment_customer_contact_work_record layout fail at bind time.
   */
  @UiThread
  public CustomerContactWorkRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvWorkRecords = Utils.findRequiredViewAsType(source, R.id.rv_work_records, "field 'rvWorkRecords'", IRecyclerView.class);
    target.netStatusView = Utils.findRequiredViewAsType(source, R.id.nst_status, "field 'netStatusView'", NetStatusView.class);
    target.suvWorkProgress = Utils.findRequiredViewAsType(source, R.id.suv_work_progress, "field 'suvWorkProgress'", ServerUpdatingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws instead of silently doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvWorkRecords = null;
    target.netStatusView = null;
    target.suvWorkProgress = null;

    this.target = null;
  }
}
