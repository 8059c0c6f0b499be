/*
 * Finds ShareTitlebar's three TextViews by id under source and assigns them to its fields,
 * throwing if any is missing or is not a TextView. The left and right views get click listeners
 * that forward to onLeftProcess and onRightProcess. It keeps its own references to those two views
 * so unbind can remove the listeners later.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ShareTitlebar_ViewBinding<T extends ShareTitlebar> implements Unbinder {
  protected T target;

  private View leftView;
  private View rightView;

  @UiThread
  public ShareTitlebar_ViewBinding(final T target, View source) {
    this.target = target;

    View leftView;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // TextView. The found view is kept in a local variable so the listener can be attached to it.
    target.mLeftTextView = Utils.castView(leftView = Utils.findRequiredView(source, R.id.left_text, "field 'mLeftTextView' and method 'onLeftProcess'")
    , R.id.left_text, "field 'mLeftTextView'", TextView.class);
    this.leftView = leftView;
    // DebouncingOnClickListener passes each click to doClick and filters out rapid repeated
    // clicks, so onLeftProcess is not run twice for a double tap.
    leftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftProcess(v);
      }
    });

    // The title view has no click handler, so only the field is assigned and no view reference is
    // kept.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);

    View rightView;
    target.mRightTextView = Utils.castView(rightView = Utils.findRequiredView(source, R.id.right_text, "field 'mRightTextView' and method 'onRightProcess'")
    , R.id.right_text, "field 'mRightTextView'", TextView.class);
    this.rightView = rightView;
    rightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightProcess(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftTextView = null;
    target.mTitleView = null;
    target.mRightTextView = null;

    // Removing the listeners stops the stored views from calling into the title bar after unbind;
    // the view references are then dropped.
    leftView.setOnClickListener(null);
    this.leftView = null;
    rightView.setOnClickListener(null);
    this.rightView = null;

    this.target = null;
  }
}
