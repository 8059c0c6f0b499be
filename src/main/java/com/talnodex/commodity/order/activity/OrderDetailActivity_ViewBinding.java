/*
 * Binds an OrderDetailActivity's view fields to the views found in a source hierarchy, wires their
 * clicks, and later undoes all of it. The constructor looks up each required view by id, casts it
 * to the field's widget type and stores it on the target. For clickable views it also keeps a
 * private reference and installs a DebouncingOnClickListener. Every one of those listeners
 * forwards to the single target.onViewClicked(View), so that handler must tell sources apart by
 * id. unbind() clears the target's fields, detaches the listeners from the retained views and
 * drops the target, so each binding can be unbound once only.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

/**
 * T lets the binding accept any OrderDetailActivity subclass while still assigning fields declared
 * on OrderDetailActivity.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Held from construction until unbind(); a null value is how unbind() detects that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * These private View fields keep the clickable views only so that unbind() can remove their
   * listeners; the target's own fields are nulled separately.
   */
  private View orderInfoView;

  private View deliverGoodsView;

  private View receivablesView;

  private View receiptGoodsView;

  private View topRightView;

  private View orderEmpView;

  private View relateReturnView;

  private View attachmentView;

  private View customerToDetailView;

  private View addAttachmentView;

  private View reachTimeView;

  private View topLeftTextView;

  private View customerLevelTipsView;

  /**
   * Must run on the UI thread. Each findRequired call throws if the id is missing from source, and
   * the quoted description is the text that error reports. A failure partway leaves the earlier
   * target fields already assigned.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view, so each one is copied into its own field
    // before the next lookup overwrites it.
    View view;
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.saleTv = Utils.findRequiredViewAsType(source, R.id.sale_tv, "field 'saleTv'", TextView.class);
    target.returnTv = Utils.findRequiredViewAsType(source, R.id.return_tv, "field 'returnTv'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", IndexViewPager.class);
    // Looked up as a plain View first, then cast, so the same instance can serve both the typed
    // field and the listener registration; castView throws if the widget is not a TextView.
    view = Utils.findRequiredView(source, R.id.order_info_tv, "field 'orderInfoTv' and method 'onViewClicked'");
    target.orderInfoTv = Utils.castView(view, R.id.order_info_tv, "field 'orderInfoTv'", TextView.class);
    orderInfoView = view;
    // A debounced listener, so rapid repeated taps do not invoke the handler twice; the anonymous
    // class captures the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through so the shared handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deliver_goods_tv, "field 'deliverGoodsTv' and method 'onViewClicked'");
    target.deliverGoodsTv = Utils.castView(view, R.id.deliver_goods_tv, "field 'deliverGoodsTv'", TextView.class);
    deliverGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receivables_tv, "field 'receivablesTv' and method 'onViewClicked'");
    target.receivablesTv = Utils.castView(view, R.id.receivables_tv, "field 'receivablesTv'", TextView.class);
    receivablesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.receipt_goods_tv, "field 'receiptGoodsTv' and method 'onViewClicked'");
    target.receiptGoodsTv = Utils.castView(view, R.id.receipt_goods_tv, "field 'receiptGoodsTv'", TextView.class);
    receiptGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.flZhezhao = Utils.findRequiredView(source, R.id.fl_zhezhao, "field 'flZhezhao'");
    view = Utils.findRequiredView(source, R.id.top_right_iv, "field 'topRightIv' and method 'onViewClicked'");
    target.topRightIv = Utils.castView(view, R.id.top_right_iv, "field 'topRightIv'", ImageView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCustomerNameTop = Utils.findRequiredViewAsType(source, R.id.tv_customer_name_top, "field 'tvCustomerNameTop'", TextView.class);
    target.tvCustomerLevelTop = Utils.findRequiredViewAsType(source, R.id.tv_customer_level_top, "field 'tvCustomerLevelTop'", TextView.class);
    target.tvOrderNumTop = Utils.findRequiredViewAsType(source, R.id.tv_order_num_top, "field 'tvOrderNumTop'", TextView.class);
    target.tvOrderStatusTop = Utils.findRequiredViewAsType(source, R.id.tv_order_status_top, "field 'tvOrderStatusTop'", TextView.class);
    target.tvOrderTimeTop = Utils.findRequiredViewAsType(source, R.id.tv_order_time_top, "field 'tvOrderTimeTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_emp_top, "field 'tvOrderEmpTop' and method 'onViewClicked'");
    target.tvOrderEmpTop = Utils.castView(view, R.id.tv_order_emp_top, "field 'tvOrderEmpTop'", TextView.class);
    orderEmpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderRelateReturnTopLable = Utils.findRequiredViewAsType(source, R.id.tv_order_relateReturn_top_lable, "field 'tvOrderRelateReturnTopLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_relateReturn_top, "field 'tvOrderRelateReturnTop' and method 'onViewClicked'");
    target.tvOrderRelateReturnTop = Utils.castView(view, R.id.tv_order_relateReturn_top, "field 'tvOrderRelateReturnTop'", TextView.class);
    relateReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_attachment_top, "field 'tvOrderAttachmentTop' and method 'onViewClicked'");
    target.tvOrderAttachmentTop = Utils.castView(view, R.id.tv_order_attachment_top, "field 'tvOrderAttachmentTop'", TextView.class);
    attachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderReachTimeTop = Utils.findRequiredViewAsType(source, R.id.tv_order_reachTime_top, "field 'tvOrderReachTimeTop'", TextView.class);
    target.clCustomerTop = Utils.findRequiredViewAsType(source, R.id.cl_customer_top, "field 'clCustomerTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_to_detail, "field 'tvCustomerToDetail' and method 'onViewClicked'");
    target.tvCustomerToDetail = Utils.castView(view, R.id.tv_customer_to_detail, "field 'tvCustomerToDetail'", TextView.class);
    customerToDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderDetailBottomeLl = Utils.findRequiredViewAsType(source, R.id.order_detail_bottome_ll, "field 'orderDetailBottomeLl'", LinearLayout.class);
    target.addRl = Utils.findRequiredViewAsType(source, R.id.add_rl, "field 'addRl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_order_add_attachment, "field 'imgOrderAddAttachment' and method 'onViewClicked'");
    target.imgOrderAddAttachment = Utils.castView(view, R.id.img_order_add_attachment, "field 'imgOrderAddAttachment'", ImageView.class);
    addAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_order_reachTime, "field 'imgOrderReachTime' and method 'onViewClicked'");
    target.imgOrderReachTime = Utils.castView(view, R.id.img_order_reachTime, "field 'imgOrderReachTime'", ImageView.class);
    reachTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlActivity = Utils.findRequiredViewAsType(source, R.id.rl_activity, "field 'rlActivity'", RelativeLayout.class);
    // No target field exists for this view; it is bound only to receive clicks, and
    // topLeftTextView is its only reference here.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like top_left_text, this view is bound only for its click and has no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_customer_level_tips, "method 'onViewClicked'");
    customerLevelTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before checking it; a second call to unbind() throws because
    // the first call nulls this.target at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the activity from holding or using views after unbinding.
    target.topActivityName = null;
    target.saleTv = null;
    target.returnTv = null;
    target.viewpager = null;
    target.orderInfoTv = null;
    target.deliverGoodsTv = null;
    target.receivablesTv = null;
    target.receiptGoodsTv = null;
    target.flZhezhao = null;
    target.topRightIv = null;
    target.tvCustomerNameTop = null;
    target.tvCustomerLevelTop = null;
    target.tvOrderNumTop = null;
    target.tvOrderStatusTop = null;
    target.tvOrderTimeTop = null;
    target.tvOrderEmpTop = null;
    target.tvOrderRelateReturnTopLable = null;
    target.tvOrderRelateReturnTop = null;
    target.tvOrderAttachmentTop = null;
    target.tvOrderReachTimeTop = null;
    target.clCustomerTop = null;
    target.tvCustomerToDetail = null;
    target.orderDetailBottomeLl = null;
    target.addRl = null;
    target.imgOrderAddAttachment = null;
    target.imgOrderReachTime = null;
    target.rlActivity = null;

    // Listeners are removed before the references are dropped. Each listener captures target, so
    // leaving it attached would keep a path from the views back to the activity.
    orderInfoView.setOnClickListener(null);
    orderInfoView = null;
    deliverGoodsView.setOnClickListener(null);
    deliverGoodsView = null;
    receivablesView.setOnClickListener(null);
    receivablesView = null;
    receiptGoodsView.setOnClickListener(null);
    receiptGoodsView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    orderEmpView.setOnClickListener(null);
    orderEmpView = null;
    relateReturnView.setOnClickListener(null);
    relateReturnView = null;
    attachmentView.setOnClickListener(null);
    attachmentView = null;
    customerToDetailView.setOnClickListener(null);
    customerToDetailView = null;
    addAttachmentView.setOnClickListener(null);
    addAttachmentView = null;
    reachTimeView.setOnClickListener(null);
    reachTimeView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    customerLevelTipsView.setOnClickListener(null);
    customerLevelTipsView = null;

    // Cleared last, because this is the marker the null check at the top of unbind() tests.
    this.target = null;
  }
}
