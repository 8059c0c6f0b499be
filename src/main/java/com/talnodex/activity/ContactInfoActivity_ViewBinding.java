/*
 * Connects ContactInfoActivity's views and one click handler to a layout: the constructor finds
 * each view in source, fails if one is missing or of the wrong type, and stores it in a target
 * field, while unbind clears them all.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ContactInfoActivity_ViewBinding<T extends ContactInfoActivity> implements Unbinder {
  protected T target;

  private View rightTextView;

  @UiThread
  public ContactInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMessageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mMessageIcon'", TextView.class);
    target.mPlanWorkIcon = Utils.findRequiredViewAsType(source, R.id.plan_work, "field 'mPlanWorkIcon'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'mRightText' and method 'handleEditUserInfo'");
    target.mRightText = Utils.castView(view, R.id.top_right_text, "field 'mRightText'", TextView.class);
    rightTextView = view;
    // Clicks on the right-hand text are debounced and then passed to handleEditUserInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.handleEditUserInfo(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageIcon = null;
    target.mPlanWorkIcon = null;
    target.mRightText = null;

    // Removing the listener stops the view from keeping the activity reachable after unbinding.
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    this.target = null;
  }
}
