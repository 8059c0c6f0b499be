/*
 * Connects a CustomerUpdateTemplateSetActivity to its views. The constructor finds each view by id
 * inside source, casts it and stores it in the matching target field, and gives the two top-bar
 * texts click handlers that forward to target.onClick. unbind reverses this by nulling every field
 * and detaching both handlers, and it can succeed only once per instance because it clears target
 * and throws when target is already null.
 */
package com.talnodex.customer.page.template_set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerUpdateTemplateSetActivity_ViewBinding<T extends CustomerUpdateTemplateSetActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can still remove the click handler after the target's TextView field has
   * been nulled.
   */
  private View topLeftView;

  /**
   * Same role for the top-right view.
   */
  private View topRightView;

  @UiThread
  public CustomerUpdateTemplateSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the two views that need both a field and a listener, so each of them is looked up
    // only once.
    View view;
    // findRequiredView throws when the id is absent from source and uses the quoted text to name
    // the field and method in the message, so a layout without this view fails here rather than
    // later with a null field.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    // castView throws if the found view is not a TextView.
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so near-simultaneous taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both top views go to the same onClick, so the activity has to tell them apart by the id
        // of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views have no handlers, so a single findRequiredViewAsType call both finds and
    // casts each one; a missing id or a wrong type throws here.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // From here the checkboxes come in cbSelect and cbRequired pairs per field; this binding adds
    // no link between the two boxes of a pair.
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.cbSelectCustomerName = Utils.findRequiredViewAsType(source, R.id.cb_select_customer_name, "field 'cbSelectCustomerName'", CheckBox.class);
    target.cbRequiredCustomerName = Utils.findRequiredViewAsType(source, R.id.cb_required_customer_name, "field 'cbRequiredCustomerName'", CheckBox.class);
    target.cbSelectCustomerClass = Utils.findRequiredViewAsType(source, R.id.cb_select_customer_class, "field 'cbSelectCustomerClass'", CheckBox.class);
    target.cbRequiredCustomerClass = Utils.findRequiredViewAsType(source, R.id.cb_required_customer_class, "field 'cbRequiredCustomerClass'", CheckBox.class);
    target.cbSelectCustomerAddress = Utils.findRequiredViewAsType(source, R.id.cb_select_customer_address, "field 'cbSelectCustomerAddress'", CheckBox.class);
    target.cbRequiredCustomerAddress = Utils.findRequiredViewAsType(source, R.id.cb_required_customer_address, "field 'cbRequiredCustomerAddress'", CheckBox.class);
    target.cbSelectPsiBelongArea = Utils.findRequiredViewAsType(source, R.id.cb_select_psi_belong_area, "field 'cbSelectPsiBelongArea'", CheckBox.class);
    target.cbRequiredPsiBelongArea = Utils.findRequiredViewAsType(source, R.id.cb_required_psi_belong_area, "field 'cbRequiredPsiBelongArea'", CheckBox.class);
    target.cbSelectPsiDefaultInventory = Utils.findRequiredViewAsType(source, R.id.cb_select_psi_default_inventory, "field 'cbSelectPsiDefaultInventory'", CheckBox.class);
    target.cbRequiredPsiDefaultInventory = Utils.findRequiredViewAsType(source, R.id.cb_required_psi_default_inventory, "field 'cbRequiredPsiDefaultInventory'", CheckBox.class);
    target.cbSelectPsiNoticeNumber = Utils.findRequiredViewAsType(source, R.id.cb_select_psi_notice_number, "field 'cbSelectPsiNoticeNumber'", CheckBox.class);
    target.cbRequiredPsiNoticeNumber = Utils.findRequiredViewAsType(source, R.id.cb_required_psi_notice_number, "field 'cbRequiredPsiNoticeNumber'", CheckBox.class);
    target.cbSelectInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_title, "field 'cbSelectInvoiceTitle'", CheckBox.class);
    target.cbRequiredInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_title, "field 'cbRequiredInvoiceTitle'", CheckBox.class);
    target.cbSelectInvoiceTaxpayernumber = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_taxpayernumber, "field 'cbSelectInvoiceTaxpayernumber'", CheckBox.class);
    target.cbRequiredInvoiceTaxpayernumber = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_taxpayernumber, "field 'cbRequiredInvoiceTaxpayernumber'", CheckBox.class);
    target.cbSelectInvoiceAddress = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_address, "field 'cbSelectInvoiceAddress'", CheckBox.class);
    target.cbRequiredInvoiceAddress = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_address, "field 'cbRequiredInvoiceAddress'", CheckBox.class);
    target.cbSelectInvoicePhone = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_phone, "field 'cbSelectInvoicePhone'", CheckBox.class);
    target.cbRequiredInvoicePhone = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_phone, "field 'cbRequiredInvoicePhone'", CheckBox.class);
    target.cbSelectInvoiceBankAccountName = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_bank_account_name, "field 'cbSelectInvoiceBankAccountName'", CheckBox.class);
    target.cbRequiredInvoiceBankAccountName = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_bank_account_name, "field 'cbRequiredInvoiceBankAccountName'", CheckBox.class);
    target.cbSelectInvoiceBankName = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_bank_name, "field 'cbSelectInvoiceBankName'", CheckBox.class);
    target.cbRequiredInvoiceBankName = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_bank_name, "field 'cbRequiredInvoiceBankName'", CheckBox.class);
    target.cbSelectInvoiceBankAccountNumber = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_bank_account_number, "field 'cbSelectInvoiceBankAccountNumber'", CheckBox.class);
    target.cbRequiredInvoiceBankAccountNumber = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_bank_account_number, "field 'cbRequiredInvoiceBankAccountNumber'", CheckBox.class);
    target.cbSelectInvoiceReconciliationCycle = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_reconciliation_cycle, "field 'cbSelectInvoiceReconciliationCycle'", CheckBox.class);
    target.cbRequiredInvoiceReconciliationCycle = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_reconciliation_cycle, "field 'cbRequiredInvoiceReconciliationCycle'", CheckBox.class);
    target.cbSelectInvoiceCreditPeriod = Utils.findRequiredViewAsType(source, R.id.cb_select_invoice_credit_period, "field 'cbSelectInvoiceCreditPeriod'", CheckBox.class);
    target.cbRequiredInvoiceCreditPeriod = Utils.findRequiredViewAsType(source, R.id.cb_required_invoice_credit_period, "field 'cbRequiredInvoiceCreditPeriod'", CheckBox.class);
    target.rvDefinations = Utils.findRequiredViewAsType(source, R.id.rv_definations, "field 'rvDefinations'", RecyclerView.class);
    target.llPsi = Utils.findRequiredViewAsType(source, R.id.ll_psi, "field 'llPsi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views, so the view tree is not
    // kept alive through them after unbinding.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.cbSelectAll = null;
    target.cbSelectCustomerName = null;
    target.cbRequiredCustomerName = null;
    target.cbSelectCustomerClass = null;
    target.cbRequiredCustomerClass = null;
    target.cbSelectCustomerAddress = null;
    target.cbRequiredCustomerAddress = null;
    target.cbSelectPsiBelongArea = null;
    target.cbRequiredPsiBelongArea = null;
    target.cbSelectPsiDefaultInventory = null;
    target.cbRequiredPsiDefaultInventory = null;
    target.cbSelectPsiNoticeNumber = null;
    target.cbRequiredPsiNoticeNumber = null;
    target.cbSelectInvoiceTitle = null;
    target.cbRequiredInvoiceTitle = null;
    target.cbSelectInvoiceTaxpayernumber = null;
    target.cbRequiredInvoiceTaxpayernumber = null;
    target.cbSelectInvoiceAddress = null;
    target.cbRequiredInvoiceAddress = null;
    target.cbSelectInvoicePhone = null;
    target.cbRequiredInvoicePhone = null;
    target.cbSelectInvoiceBankAccountName = null;
    target.cbRequiredInvoiceBankAccountName = null;
    target.cbSelectInvoiceBankName = null;
    target.cbRequiredInvoiceBankName = null;
    target.cbSelectInvoiceBankAccountNumber = null;
    target.cbRequiredInvoiceBankAccountNumber = null;
    target.cbSelectInvoiceReconciliationCycle = null;
    target.cbRequiredInvoiceReconciliationCycle = null;
    target.cbSelectInvoiceCreditPeriod = null;
    target.cbRequiredInvoiceCreditPeriod = null;
    target.rvDefinations = null;
    target.llPsi = null;

    // Removing the handlers breaks the path from the views back to target through the anonymous
    // listeners, which capture target.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
