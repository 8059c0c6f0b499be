/*
 * Looks up the twelve views of a receipt-address row under source, assigns them to a
 * ReceiptInfoAdapter.ViewHolder, and clears them again in unbind. Each lookup is required, so a
 * missing id makes the lookup fail while the holder is being built rather than on first use.
 * ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptInfoAdapter$ViewHolder_ViewBinding<T extends ReceiptInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvReceiptPeople = Utils.findRequiredViewAsType(source, R.id.tv_receipt_people, "field 'tvReceiptPeople'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);
    target.tvReceiptArea = Utils.findRequiredViewAsType(source, R.id.tv_receipt_area, "field 'tvReceiptArea'", TextView.class);
    target.tvReceiptStreet = Utils.findRequiredViewAsType(source, R.id.tv_receipt_street, "field 'tvReceiptStreet'", TextView.class);
    target.tvReceiptLoc = Utils.findRequiredViewAsType(source, R.id.tv_receipt_loc, "field 'tvReceiptLoc'", TextView.class);
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbDefault'", CheckBox.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.ivReceiptSelected = Utils.findRequiredViewAsType(source, R.id.iv_receipt_selected, "field 'ivReceiptSelected'", ImageView.class);
    // vDefault is declared as a plain View, so it is fetched without a type argument.
    target.vDefault = Utils.findRequiredView(source, R.id.v_default, "field 'vDefault'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls exactly the twelve fields set in the constructor, so the holder stops referencing the
    // row views.
    target.llContainer = null;
    target.tvCustomerName = null;
    target.tvReceiptPeople = null;
    target.tvTelephone = null;
    target.tvReceiptArea = null;
    target.tvReceiptStreet = null;
    target.tvReceiptLoc = null;
    target.cbDefault = null;
    target.tvEdit = null;
    target.tvDelete = null;
    target.ivReceiptSelected = null;
    target.vDefault = null;

    // Marks the binding as cleared for the check above.
    this.target = null;
  }
}
