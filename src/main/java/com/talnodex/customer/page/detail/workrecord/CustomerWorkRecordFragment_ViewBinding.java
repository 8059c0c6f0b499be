/*
 * Fills the fragment's four bound fields, which are the record list, the status view, the empty
 * view and the server updating view, from the view passed to ButterKnife.bind in initViews, and
 * clears them in unbind. Each lookup throws if its id is absent or the view has another type.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;

public class CustomerWorkRecordFragment_ViewBinding<T extends CustomerWorkRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvWorkRecords = Utils.findRequiredViewAsType(source, R.id.rv_work_records, "field 'rvWorkRecords'", IRecyclerView.class);
    // The headers also contain nst_status and ll_empty_view. initViews binds before inflating
    // them, so these ids resolve to the fragment's own views.
    target.netStatusView = Utils.findRequiredViewAsType(source, R.id.nst_status, "field 'netStatusView'", NetStatusView.class);
    target.ll_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'll_empty_view'", LinearLayout.class);
    target.suvWorkProgress = Utils.findRequiredViewAsType(source, R.id.suv_work_progress, "field 'suvWorkProgress'", ServerUpdatingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once. After it the four fields are null, and fragment methods that use them
    // would throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvWorkRecords = null;
    target.netStatusView = null;
    target.ll_empty_view = null;
    target.suvWorkProgress = null;

    this.target = null;
  }
}
