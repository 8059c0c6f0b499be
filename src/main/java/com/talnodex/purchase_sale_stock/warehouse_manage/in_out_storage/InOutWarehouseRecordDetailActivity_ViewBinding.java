/*
 * Binds InOutWarehouseRecordDetailActivity's title bar and bottom bar fields to views under the
 * given root, and nulls them again on unbind. The ButterKnife lookup throws when a required view
 * is missing or has the wrong type, naming the field in the message.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class InOutWarehouseRecordDetailActivity_ViewBinding<T extends InOutWarehouseRecordDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InOutWarehouseRecordDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; after the first call target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.rlBottomBar = null;

    this.target = null;
  }
}
