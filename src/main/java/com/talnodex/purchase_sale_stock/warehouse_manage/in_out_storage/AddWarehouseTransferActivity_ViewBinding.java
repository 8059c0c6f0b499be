/*
 * Binds the AddWarehouseTransferActivity title-bar and container views by id, routes clicks on
 * both containers to onViewClicked, and undoes all of this in unbind. The constructor fills the
 * target's fields from source through ButterKnife's Utils, which fail when a required view is
 * missing or has the wrong type. It also keeps the two clickable views so unbind can detach their
 * listeners.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AddWarehouseTransferActivity_ViewBinding<T extends AddWarehouseTransferActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewLeftContainer;

  private View viewRightContainer;

  @UiThread
  public AddWarehouseTransferActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.backText = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'backText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_container, "field 'leftContainer' and method 'onViewClicked'");
    target.leftContainer = Utils.castView(view, R.id.left_container, "field 'leftContainer'", LinearLayout.class);
    viewLeftContainer = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, which limits repeated saves from rapid taps.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImage = null;
    target.backText = null;
    target.rightText = null;
    target.leftContainer = null;
    target.title = null;
    target.rightImage = null;
    target.rightContainer = null;
    target.flContainer = null;

    // Removing the listeners means the views no longer reference the activity once it is
    // destroyed.
    viewLeftContainer.setOnClickListener(null);
    viewLeftContainer = null;
    viewRightContainer.setOnClickListener(null);
    viewRightContainer = null;

    this.target = null;
  }
}
