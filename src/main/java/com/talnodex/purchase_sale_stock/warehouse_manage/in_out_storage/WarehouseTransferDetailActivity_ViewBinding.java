/*
 * Connects WarehouseTransferDetailActivity to its layout: the constructor finds each required view
 * by id, casts it to the field's type and stores it in the activity. It also attaches a debouncing
 * click listener to the four clickable groups, and every one of them forwards to onViewClicked,
 * which tells them apart by view id. unbind reverses all of this, and the activity calls it from
 * onDestroy.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class WarehouseTransferDetailActivity_ViewBinding<T extends WarehouseTransferDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here as well as in the activity's fields, so unbind can still
   * remove their listeners after it has set the activity fields to null.
   */
  private View viewLeftContainer;

  private View viewRightContainer;

  private View viewTransferInGroup;

  private View viewPrintGroup;

  /**
   * Each required view must exist in the layout with the expected type; the description string
   * given with each lookup names the field for the error raised when one is missing.
   */
  @UiThread
  public WarehouseTransferDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_container, "field 'leftContainer' and method 'onViewClicked'");
    target.leftContainer = Utils.castView(view, R.id.left_container, "field 'leftContainer'", LinearLayout.class);
    viewLeftContainer = view;
    // A DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot open two menus
    // or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.right_container, "field 'rightContainer' and method 'onViewClicked'");
    target.rightContainer = Utils.castView(view, R.id.right_container, "field 'rightContainer'", FrameLayout.class);
    viewRightContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'header'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.warehouse_transfer_in_group, "field 'warehouse_transfer_in_group' and method 'onViewClicked'");
    // This group and the print group below are stored as plain View with no cast, matching their
    // View-typed fields.
    target.warehouse_transfer_in_group = view;
    viewTransferInGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.warehouse_print_group, "field 'warehouse_print_group' and method 'onViewClicked'");
    target.warehouse_print_group = view;
    viewPrintGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls, the activity's rightContainer null check tells a pending load that the
    // screen has been destroyed.
    target.backImage = null;
    target.backText = null;
    target.rightText = null;
    target.leftContainer = null;
    target.title = null;
    target.rightImage = null;
    target.rightContainer = null;
    target.flContainer = null;
    target.header = null;
    target.warehouse_transfer_in_group = null;
    target.warehouse_print_group = null;

    viewLeftContainer.setOnClickListener(null);
    viewLeftContainer = null;
    viewRightContainer.setOnClickListener(null);
    viewRightContainer = null;
    viewTransferInGroup.setOnClickListener(null);
    viewTransferInGroup = null;
    viewPrintGroup.setOnClickListener(null);
    viewPrintGroup = null;
  }
}
