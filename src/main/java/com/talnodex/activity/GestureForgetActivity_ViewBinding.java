/*
 * Binds GestureForgetActivity's views and click methods. The constructor looks up each view by id,
 * casts it into the target's fields and attaches debouncing click listeners that call
 * backBtnClick2, backBtnClick1 or verify. The three clickable views are also kept here so that
 * unbind can detach their listeners. unbind then nulls the target's fields. Calling it a second
 * time throws IllegalStateException.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GestureForgetActivity_ViewBinding<T extends GestureForgetActivity> implements Unbinder {
  protected T target;

  private View leftBackView;

  private View topLeftView;

  private View verifyView;

  @UiThread
  public GestureForgetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required-view lookups fail with the quoted description when the id is missing from the
    // layout.
    target.activityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'activityName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_activity_call_back, "field 'leftBack' and method 'backBtnClick2'");
    target.leftBack = Utils.castView(view, R.id.top_activity_call_back, "field 'leftBack'", TextView.class);
    leftBackView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backBtnClick2(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_Btn, "field 'topLeftBtn' and method 'backBtnClick1'");
    target.topLeftBtn = Utils.castView(view, R.id.top_left_Btn, "field 'topLeftBtn'", ImageView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backBtnClick1(clickedView);
      }
    });
    target.topRightBtn = Utils.findRequiredViewAsType(source, R.id.top_right_btn, "field 'topRightBtn'", Button.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify, "field 'verify' and method 'verify'");
    target.verify = Utils.castView(view, R.id.verify, "field 'verify'", Button.class);
    verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.verify(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityName = null;
    target.leftBack = null;
    target.topLeftBtn = null;
    target.topRightBtn = null;
    target.password = null;
    target.verify = null;

    // Listeners are detached before the references are dropped, so later clicks cannot reach a
    // cleared target.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    verifyView.setOnClickListener(null);
    verifyView = null;

    this.target = null;
  }
}
