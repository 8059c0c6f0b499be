/*
 * Wires the special-offer screen's views into a SpecialOfferActivity. Each required view is looked
 * up in source and assigned to the target's matching field. Four of them route clicks through a
 * debouncing listener to target.onClick, whose switch tells them apart by view id. unbind clears
 * those fields and listeners and can succeed only once, because it nulls target last.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

public class SpecialOfferActivity_ViewBinding<T extends SpecialOfferActivity> implements Unbinder {
  protected T target;

  private View topLeftView;

  private View topRightView;

  private View enableOfferView;

  /**
   * The approver row has a click handler but no target field, so this reference is the only handle
   * unbind has for detaching its listener.
   */
  private View approverView;

  @UiThread
  public SpecialOfferActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name if the layout lacks the id,
    // so the layout and the activity's @BindView ids must stay in step.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // Views bound only as fields get no listener, so clicks on them never reach onClick.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_enable_special_offer, "field 'ivEnableSpecialOffer' and method 'onClick'");
    target.ivEnableSpecialOffer = Utils.castView(view, R.id.iv_enable_special_offer, "field 'ivEnableSpecialOffer'", ImageView.class);
    enableOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etSpecialOfferPrice = Utils.findRequiredViewAsType(source, R.id.et_special_offer_price, "field 'etSpecialOfferPrice'", EditText.class);
    target.etSpecialOfferDesc = Utils.findRequiredViewAsType(source, R.id.et_special_offer_desc, "field 'etSpecialOfferDesc'", EditText.class);
    target.llSpecialOfferDetail = Utils.findRequiredViewAsType(source, R.id.ll_special_offer_detail, "field 'llSpecialOfferDetail'", LinearLayout.class);
    target.tvSpecialOfferApprover = Utils.findRequiredViewAsType(source, R.id.tv_special_offer_approver, "field 'tvSpecialOfferApprover'", AutoEllipsisTextView.class);
    // There is no castView here: the row is only a click source, so any View type works.
    view = Utils.findRequiredView(source, R.id.ll_special_offer_approver, "method 'onClick'");
    approverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing keeps a second call from touching the view
    // references already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.ivEnableSpecialOffer = null;
    target.etSpecialOfferPrice = null;
    target.etSpecialOfferDesc = null;
    target.llSpecialOfferDetail = null;
    target.tvSpecialOfferApprover = null;

    // Detaching the listeners drops the anonymous classes' hold on target, so a view that outlives
    // the activity does not keep it reachable.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    enableOfferView.setOnClickListener(null);
    enableOfferView = null;
    approverView.setOnClickListener(null);
    approverView = null;

    this.target = null;
  }
}
