/*
 * Binds CommodityReplaceNameSamedActivity's fields to views under a root and routes taps on both
 * title-bar texts to the activity's onClick. It keeps its own references to the two clickable
 * views, so unbind can detach their listeners after clearing the target's fields. Each binding
 * object can be unbound only once; a second call throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityReplaceNameSamedActivity_ViewBinding<T extends CommodityReplaceNameSamedActivity> implements Unbinder {
  protected T target;

  private View topLeftView;
  private View topRightView;

  @UiThread
  public CommodityReplaceNameSamedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method and appears in the error thrown if the
    // view is missing; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    // DebouncingOnClickListener ignores a tap that arrives while the previous one is still being
    // handled, then calls the single onClick, which switches on the view id.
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
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.webViewContainer = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;

    this.target = null;
  }
}
