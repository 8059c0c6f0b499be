/*
 * A ButterKnife Unbinder that wires a CartPurchaseActivity to its layout. The constructor looks up
 * each required view in source by id, casts it to the declared type, and stores it in the
 * activity's fields. Seven clickable views also get a debouncing click listener that forwards to
 * the activity's single onViewClicked handler, and the binding keeps its own reference to those
 * seven so their listeners can be detached later. unbind reverses all of this once: it nulls every
 * activity field, removes the listeners, and then clears target.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class CartPurchaseActivity_ViewBinding<T extends CartPurchaseActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * This and the six View fields below hold only the views that got click listeners, so unbind can
   * detach those listeners without looking anything up again.
   */
  private View leftContainerView;

  private View btnFoldView;

  private View btnEditView;

  private View gsBuyGroupView;

  private View gsDeleteGroupView;

  private View selectAllView;

  private View tvToAddView;

  /**
   * Must run on the main thread because it touches views and sets listeners; if any id below is
   * absent from source, the ButterKnife lookup throws instead of leaving a field null.
   */
  @UiThread
  public CartPurchaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    // Reused for each clickable view: it is found untyped first so the same reference can be cast
    // into the field, remembered for unbind, and given a listener.
    View view;
    // The description string only feeds the error message ButterKnife raises when the id is
    // missing, naming both the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.left_container, "field 'leftContainer' and method 'onViewClicked'");
    // castView checks that the found view really is a LinearLayout, so a layout change to another
    // widget type fails here instead of later in the activity.
    target.leftContainer = Utils.castView(view, R.id.left_container, "field 'leftContainer'", LinearLayout.class);
    leftContainerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick, so a double tap on back
    // reaches onViewClicked once; every handler in this class passes the clicked view so the
    // activity can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field named btnFold is bound to the right_text id, and btnEdit below to right_text2; the
    // activity sees them by these field names.
    view = Utils.findRequiredView(source, R.id.right_text, "field 'btnFold' and method 'onViewClicked'");
    target.btnFold = Utils.castView(view, R.id.right_text, "field 'btnFold'", TextView.class);
    btnFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text2, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.right_text2, "field 'btnEdit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnContainerTopBar = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'btnContainerTopBar'", LinearLayout.class);
    target.orderCompleteText = Utils.findRequiredViewAsType(source, R.id.order_complete_text, "field 'orderCompleteText'", TextView.class);
    target.orderCompleteGroup = Utils.findRequiredViewAsType(source, R.id.order_complete_group, "field 'orderCompleteGroup'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gs_goods_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.purchaseCartBottomBarOrderHeji = Utils.findRequiredViewAsType(source, R.id.purchase_cart_bottom_bar_order_heji, "field 'purchaseCartBottomBarOrderHeji'", TextView.class);
    target.orderDiscount = Utils.findRequiredViewAsType(source, R.id.purchase_cart_bottom_bar_order_discount, "field 'orderDiscount'", TextView.class);
    target.orderPay = Utils.findRequiredViewAsType(source, R.id.purchase_cart_bottom_bar_order_pay, "field 'orderPay'", TextView.class);
    target.gsTvBuy = Utils.findRequiredViewAsType(source, R.id.gs_tv_buy, "field 'gsTvBuy'", TextView.class);
    target.gsTvBuyTips = Utils.findRequiredViewAsType(source, R.id.gs_tv_buy_tips, "field 'gsTvBuyTips'", TextView.class);
    // The buy group is stored as a plain View with no cast, so any widget type in the layout is
    // accepted for it.
    view = Utils.findRequiredView(source, R.id.gs_buy_group, "field 'gsBuyGroup' and method 'onViewClicked'");
    target.gsBuyGroup = view;
    gsBuyGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.purchaseCartBottomBarOrder = Utils.findRequiredViewAsType(source, R.id.purchase_cart_bottom_bar_order, "field 'purchaseCartBottomBarOrder'", RelativeLayout.class);
    target.purchaseCartBottomBar = Utils.findRequiredViewAsType(source, R.id.purchase_cart_bottom_bar, "field 'purchaseCartBottomBar'", FrameLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.purchase_cart_bottom_bar_order_pay_label = Utils.findRequiredViewAsType(source, R.id.purchase_cart_bottom_bar_order_pay_label, "field 'purchase_cart_bottom_bar_order_pay_label'", TextView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.purchase_cart_bottom_bar_select = Utils.findRequiredViewAsType(source, R.id.purchase_cart_bottom_bar_select, "field 'purchase_cart_bottom_bar_select'", ViewGroup.class);
    // The delete group, like the buy group, is kept as an untyped View and shares the same
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.gs_delete_group, "field 'gs_delete_group' and method 'onViewClicked'");
    target.gs_delete_group = view;
    gsDeleteGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The select-all CheckBox is bound through the click handler rather than a checked-change
    // listener, so onViewClicked sees the click after the box has toggled.
    view = Utils.findRequiredView(source, R.id.rb_btn_select_all, "field 'selectAll' and method 'onViewClicked'");
    target.selectAll = Utils.castView(view, R.id.rb_btn_select_all, "field 'selectAll'", CheckBox.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTotal = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'llTotal'", LinearLayout.class);
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.llToAddRoot = Utils.findRequiredViewAsType(source, R.id.ll_to_add_root, "field 'llToAddRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_to_add, "field 'tvToAdd' and method 'onViewClicked'");
    target.tvToAdd = Utils.castView(view, R.id.tv_to_add, "field 'tvToAdd'", TextView.class);
    tvToAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing, since target is nulled at the
    // end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImage = null;
    target.backText = null;
    target.leftContainer = null;
    target.title = null;
    target.btnFold = null;
    target.btnEdit = null;
    target.btnContainerTopBar = null;
    target.orderCompleteText = null;
    target.orderCompleteGroup = null;
    target.recyclerView = null;
    target.purchaseCartBottomBarOrderHeji = null;
    target.orderDiscount = null;
    target.orderPay = null;
    target.gsTvBuy = null;
    target.gsTvBuyTips = null;
    target.gsBuyGroup = null;
    target.purchaseCartBottomBarOrder = null;
    target.purchaseCartBottomBar = null;
    target.contentContainer = null;
    target.purchase_cart_bottom_bar_order_pay_label = null;
    target.flStatus = null;
    target.purchase_cart_bottom_bar_select = null;
    target.gs_delete_group = null;
    target.selectAll = null;
    target.llTotal = null;
    target.llDiscount = null;
    target.llPay = null;
    target.llToAddRoot = null;
    target.tvToAdd = null;

    // Each listener is removed before its reference is dropped because the anonymous listeners
    // capture target, and a view outliving the activity would otherwise keep the activity
    // reachable.
    leftContainerView.setOnClickListener(null);
    leftContainerView = null;
    btnFoldView.setOnClickListener(null);
    btnFoldView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    gsBuyGroupView.setOnClickListener(null);
    gsBuyGroupView = null;
    gsDeleteGroupView.setOnClickListener(null);
    gsDeleteGroupView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    tvToAddView.setOnClickListener(null);
    tvToAddView = null;

    // Cleared last, after all fields and listeners, so the already-cleared check above only trips
    // once the whole teardown has run.
    this.target = null;
  }
}
