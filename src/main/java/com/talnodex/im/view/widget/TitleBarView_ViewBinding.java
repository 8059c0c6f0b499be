/*
 * Connects a TitleBarView to its inflated children for ButterKnife: the constructor looks up each
 * child by id in source, stores it in the target's fields, and attaches click listeners that
 * forward to onRightProcess and onLeftProcess. The two clickable containers are also kept in
 * fields so unbind can detach their listeners, then unbind clears the target's fields. A second
 * unbind throws.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TitleBarView_ViewBinding<T extends TitleBarView> implements Unbinder {
  protected T target;

  private View view2131364177;

  private View view2131362439;

  @UiThread
  public TitleBarView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_container, "field 'mRightContainerView' and method 'onRightProcess'");
    target.mRightContainerView = view;
    view2131362439 = view;
    // The debouncing base class filters rapid repeat clicks before doClick forwards to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightProcess(p0);
      }
    });
    target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'mBackImageView'", ImageView.class);
    target.mBackTextView = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'mBackTextView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightTextView'", TextView.class);
    target.mRightImageView = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'mRightImageView'", ImageView.class);
    // The left container is not stored on the target, only kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.left_container, "method 'onLeftProcess'");
    view2131364177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftProcess(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a repeated unbind fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRightContainerView = null;
    target.mBackImageView = null;
    target.mBackTextView = null;
    target.mTitleView = null;
    target.mRightTextView = null;
    target.mRightImageView = null;

    view2131362439.setOnClickListener(null);
    view2131362439 = null;
    view2131364177.setOnClickListener(null);
    view2131364177 = null;

    this.target = null;
  }
}
