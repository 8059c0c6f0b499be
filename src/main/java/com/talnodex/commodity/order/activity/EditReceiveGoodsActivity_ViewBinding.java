/*
 * Connects EditReceiveGoodsActivity to its layout. The title, list, title bar and right-side image
 * and text are looked up in source and stored in the activity's fields. Both the left and right
 * containers send clicks to onViewClicked. unbind nulls every field it set, detaches both
 * listeners, and throws if called a second time.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * 收货信息
 */
public class EditReceiveGoodsActivity_ViewBinding<T extends EditReceiveGoodsActivity> implements Unbinder {
  protected T target;

  private View rightContainerView;

  private View leftContainerView;

  @UiThread
  public EditReceiveGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The right container is both the rightContainer field and the save button, so one lookup is
    // cast and also gets the listener.
    View view = Utils.findRequiredView(source, R.id.right_container, "field 'rightContainer' and method 'onViewClicked'");
    target.rightContainer = Utils.castView(view, R.id.right_container, "field 'rightContainer'", FrameLayout.class);
    rightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    // titleBar is declared as a plain View, so no cast is applied.
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    // The left container has no field. It is looked up only to attach the back handler, and
    // leftContainerView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.left_container, "method 'onViewClicked'");
    leftContainerView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightContainer = null;
    target.lvList = null;
    target.titleBar = null;
    target.rightText = null;
    target.rightImage = null;

    rightContainerView.setOnClickListener(null);
    rightContainerView = null;

    leftContainerView.setOnClickListener(null);
    leftContainerView = null;
  }
}
