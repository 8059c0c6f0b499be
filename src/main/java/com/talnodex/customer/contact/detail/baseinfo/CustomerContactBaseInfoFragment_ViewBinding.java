/*
 * Binds the fragment's views by id and wires their click handling. The constructor finds each
 * required view, casts it to the field's type, and stores it in the target fragment. The call
 * icon, phone title and phone number each get a debouncing listener that forwards to
 * onViewClicked, and these three views are kept so unbind can detach their listeners. unbind nulls
 * every bound field, removes the listeners and drops the target, so the fragment no longer
 * references its views.
 */
package com.talnodex.customer.contact.detail.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerContactBaseInfoFragment_ViewBinding<T extends CustomerContactBaseInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener set on this view; the other bound views have no
   * listener to clear.
   */
  private View callIconView;

  private View phoneNumberTitleView;

  private View phoneNumberView;

  @UiThread
  public CustomerContactBaseInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The description string names the field
    // and method that needed it, which makes the error message point at the binding.
    view = Utils.findRequiredView(source, R.id.iv_call_icon, "field 'ivCallIcon' and method 'onViewClicked'");
    target.ivCallIcon = Utils.castView(view, R.id.iv_call_icon, "field 'ivCallIcon'", ImageView.class);
    callIconView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on one view reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_number_title, "field 'tvPhoneNumberTitle' and method 'onViewClicked'");
    target.tvPhoneNumberTitle = Utils.castView(view, R.id.tv_phone_number_title, "field 'tvPhoneNumberTitle'", TextView.class);
    phoneNumberTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber' and method 'onViewClicked'");
    target.tvPhoneNumber = Utils.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    phoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhoneNumberRelative = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_relative, "field 'tvPhoneNumberRelative'", RelativeLayout.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", LinearLayout.class);
    target.h5Image = Utils.findRequiredViewAsType(source, R.id.h5_image, "field 'h5Image'", ImageView.class);
    target.llCustomItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_custom_item_container, "field 'llCustomItemContainer'", LinearLayout.class);
    // h5Loading is declared as a plain View, so it is found without a type cast.
    target.h5Loading = Utils.findRequiredView(source, R.id.h5_loading, "field 'h5Loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCallIcon = null;
    target.tvPhoneNumberTitle = null;
    target.tvPhoneNumber = null;
    target.tvPhoneNumberRelative = null;
    target.webViewContainer = null;
    target.h5Image = null;
    target.llCustomItemContainer = null;
    target.h5Loading = null;

    // The listeners hold the target fragment; removing them means the views no longer keep the
    // fragment reachable after unbind.
    callIconView.setOnClickListener(null);
    callIconView = null;
    phoneNumberTitleView.setOnClickListener(null);
    phoneNumberTitleView = null;
    phoneNumberView.setOnClickListener(null);
    phoneNumberView = null;

    this.target = null;
  }
}
