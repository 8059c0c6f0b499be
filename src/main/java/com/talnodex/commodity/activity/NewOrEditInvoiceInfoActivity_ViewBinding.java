/*
 * Binds the invoice-info screen's views into the fields of a NewOrEditInvoiceInfoActivity and
 * sends taps on its clickable views to the activity's single onClick(View). The constructor finds
 * each view in source, casts it to the field's declared type and assigns it to target. For each
 * clickable view it also keeps the raw View in a private field and attaches a debouncing listener.
 * unbind() undoes this once: it nulls every target field, detaches each stored listener and then
 * drops target, so a second call throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class NewOrEditInvoiceInfoActivity_ViewBinding<T extends NewOrEditInvoiceInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. Set by the constructor and cleared last in unbind(),
   * which treats null here as the sign that bindings are already gone.
   */
  protected T target;

  /**
   * The clickable views are held apart from the target's fields so unbind() can still reach them
   * to remove their listeners after those fields are nulled. Each listener captures target, so a
   * listener left attached would keep the activity reachable from its view.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewRbNotUse;

  private View viewRbValueAdded;

  private View viewRbNormal;

  private View viewLlInvoiceContent;

  @UiThread
  public NewOrEditInvoiceInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For a clickable view, lookup and cast are split so that the same View instance is assigned
    // to the field and also kept for listener removal. The description string only feeds the error
    // message.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to doClick.
    // Every clickable view shares the one target.onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // The three invoice-type radio buttons use click listeners rather than checked-change
    // listeners, so target.onClick also sees a tap that re-selects the button that is already
    // checked.
    view = Utils.findRequiredView(source, R.id.rb_not_use, "field 'rbNotUse' and method 'onClick'");
    target.rbNotUse = Utils.castView(view, R.id.rb_not_use, "field 'rbNotUse'", RadioButton.class);
    viewRbNotUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_value_added, "field 'rbValueAdded' and method 'onClick'");
    target.rbValueAdded = Utils.castView(view, R.id.rb_value_added, "field 'rbValueAdded'", RadioButton.class);
    viewRbValueAdded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_normal, "field 'rbNormal' and method 'onClick'");
    target.rbNormal = Utils.castView(view, R.id.rb_normal, "field 'rbNormal'", RadioButton.class);
    viewRbNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cetInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.cet_invoice_title, "field 'cetInvoiceTitle'", ClearEditText.class);
    target.tvInvoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_invoice_content, "field 'tvInvoiceContent'", TextView.class);
    target.cetInvoicePeople = Utils.findRequiredViewAsType(source, R.id.cet_invoice_people, "field 'cetInvoicePeople'", ClearEditText.class);
    target.cetInvoiceAddress = Utils.findRequiredViewAsType(source, R.id.cet_invoice_address, "field 'cetInvoiceAddress'", ClearEditText.class);
    target.cetInvoicePhone = Utils.findRequiredViewAsType(source, R.id.cet_invoice_phone, "field 'cetInvoicePhone'", ClearEditText.class);
    target.cetInvoiceBank = Utils.findRequiredViewAsType(source, R.id.cet_invoice_bank, "field 'cetInvoiceBank'", ClearEditText.class);
    target.cetInvoiceBankAccount = Utils.findRequiredViewAsType(source, R.id.cet_invoice_bank_account, "field 'cetInvoiceBankAccount'", ClearEditText.class);
    target.llInvoiceDetailMore = Utils.findRequiredViewAsType(source, R.id.ll_invoice_detail_more, "field 'llInvoiceDetailMore'", LinearLayout.class);
    target.llInvoiceDetail = Utils.findRequiredViewAsType(source, R.id.ll_invoice_detail, "field 'llInvoiceDetail'", LinearLayout.class);
    target.llValueAdded = Utils.findRequiredViewAsType(source, R.id.ll_value_added, "field 'llValueAdded'", LinearLayout.class);
    target.llNormal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'llNormal'", LinearLayout.class);
    target.tvValueAddedPoint = Utils.findRequiredViewAsType(source, R.id.tv_value_added_point, "field 'tvValueAddedPoint'", TextView.class);
    target.tvNormalPoint = Utils.findRequiredViewAsType(source, R.id.tv_normal_point, "field 'tvNormalPoint'", TextView.class);
    // vMax and vMin are kept as plain View, so no class check is made and any view type in the
    // layout satisfies them.
    target.vMax = Utils.findRequiredView(source, R.id.v_max, "field 'vMax'");
    target.vMin = Utils.findRequiredView(source, R.id.v_min, "field 'vMin'");
    // Clicks are taken on llInvoiceContent, not on tvInvoiceContent, which is bound without a
    // listener. onClick therefore receives the ll_invoice_content id.
    view = Utils.findRequiredView(source, R.id.ll_invoice_content, "field 'llInvoiceContent' and method 'onClick'");
    target.llInvoiceContent = Utils.castView(view, R.id.ll_invoice_content, "field 'llInvoiceContent'", LinearLayout.class);
    viewLlInvoiceContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.rbNotUse = null;
    target.rbValueAdded = null;
    target.rbNormal = null;
    target.cetInvoiceTitle = null;
    target.tvInvoiceContent = null;
    target.cetInvoicePeople = null;
    target.cetInvoiceAddress = null;
    target.cetInvoicePhone = null;
    target.cetInvoiceBank = null;
    target.cetInvoiceBankAccount = null;
    target.llInvoiceDetailMore = null;
    target.llInvoiceDetail = null;
    target.llValueAdded = null;
    target.llNormal = null;
    target.tvValueAddedPoint = null;
    target.tvNormalPoint = null;
    target.vMax = null;
    target.vMin = null;
    target.llInvoiceContent = null;

    // Removing each listener breaks the chain from view to listener to activity, since every
    // anonymous listener captured target.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewRbNotUse.setOnClickListener(null);
    viewRbNotUse = null;
    viewRbValueAdded.setOnClickListener(null);
    viewRbValueAdded = null;
    viewRbNormal.setOnClickListener(null);
    viewRbNormal = null;
    viewLlInvoiceContent.setOnClickListener(null);
    viewLlInvoiceContent = null;

    this.target = null;
  }
}
