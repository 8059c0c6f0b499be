/*
 * Binds the receipt-info form's views into NewOrEditReceiptInfoActivity's @BindView fields and
 * sends taps on five views to its onClick(View), matching the ids that method switches on. The
 * constructor finds each view in source, checks its class and assigns it. unbind() nulls those
 * fields, removes the listeners from the views it kept and clears target, so it can run only once.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class NewOrEditReceiptInfoActivity_ViewBinding<T extends NewOrEditReceiptInfoActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind(). unbind() treats null as already unbound and
   * throws.
   */
  protected T target;

  /**
   * Raw references to the clickable views, kept so their listeners can be removed after the
   * matching target fields are nulled.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewIvReceiptReceiverHead;

  private View viewTvArea;

  private View viewTvLocDesc;

  @UiThread
  public NewOrEditReceiptInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // Each clickable view gets its own debouncing listener, but all forward to the same
    // target.onClick. A newly added clickable view only has an effect once that switch has a case
    // for its id.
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
    // The EditText fields get no listener here. The activity adds its text watchers after binding.
    target.etReceiptName = Utils.findRequiredViewAsType(source, R.id.et_receipt_name, "field 'etReceiptName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_receipt_receiver_head, "field 'ivReceiptReceiverHead' and method 'onClick'");
    target.ivReceiptReceiverHead = Utils.castView(view, R.id.iv_receipt_receiver_head, "field 'ivReceiptReceiverHead'", ImageView.class);
    viewIvReceiptReceiverHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etReceiptReceiverName = Utils.findRequiredViewAsType(source, R.id.et_receipt_receiver_name, "field 'etReceiptReceiverName'", EditText.class);
    target.etReceiptPhone = Utils.findRequiredViewAsType(source, R.id.et_receipt_phone, "field 'etReceiptPhone'", EditText.class);
    target.etReceiptFixedLine = Utils.findRequiredViewAsType(source, R.id.et_receipt_fixed_line, "field 'etReceiptFixedLine'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onClick'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewTvArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etStreet = Utils.findRequiredViewAsType(source, R.id.et_street, "field 'etStreet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_loc_desc, "field 'tvLocDesc' and method 'onClick'");
    target.tvLocDesc = Utils.castView(view, R.id.tv_loc_desc, "field 'tvLocDesc'", TextView.class);
    viewTvLocDesc = view;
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
    // A second call throws because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.etReceiptName = null;
    target.ivReceiptReceiverHead = null;
    target.etReceiptReceiverName = null;
    target.etReceiptPhone = null;
    target.etReceiptFixedLine = null;
    target.tvArea = null;
    target.etStreet = null;
    target.tvLocDesc = null;

    // Detaching a listener removes the view's reference to it. That listener held the activity
    // through the captured target.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewIvReceiptReceiverHead.setOnClickListener(null);
    viewIvReceiptReceiverHead = null;
    viewTvArea.setOnClickListener(null);
    viewTvArea = null;
    viewTvLocDesc.setOnClickListener(null);
    viewTvLocDesc = null;

    this.target = null;
  }
}
