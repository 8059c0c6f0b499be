/*
 * Connects CustomerContactDetailActivity to its layout. The constructor looks up each required
 * view, stores it in the activity's fields and wires four clickable views to onViewClicked, and
 * unbind undoes all of it. The description strings passed to Utils name the field or method, so a
 * missing or wrongly typed view fails with an exception naming the binding that broke.
 */
package com.talnodex.customer.contact.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

public class CustomerContactDetailActivity_ViewBinding<T extends CustomerContactDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can remove their
   * listeners. tv_create_schedule has no activity field and is held only in one of these.
   */
  private View view2131362721;

  private View view2131362170;

  private View view2131362726;

  private View view2131362731;

  @UiThread
  public CustomerContactDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // iv_business_card is bound both as a field and as a click source, so it is fetched once as a
    // plain View and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_business_card, "field 'ivBusinessCard' and method 'onViewClicked'");
    target.ivBusinessCard = Utils.castView(view, R.id.iv_business_card, "field 'ivBusinessCard'", ImageView.class);
    view2131362721 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next frame after an
    // accepted one. It then forwards the clicked view to onViewClicked, whose id selects the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBusinessCard = Utils.findRequiredViewAsType(source, R.id.tv_business_card, "field 'tvBusinessCard'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpPages = Utils.findRequiredViewAsType(source, R.id.vp_pages, "field 'vpPages'", IndexViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131362170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view2131362726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vLink = Utils.findRequiredView(source, R.id.v_link, "field 'vLink'");
    target.ablAppBar = Utils.findRequiredViewAsType(source, R.id.abl_appbar, "field 'ablAppBar'", AppBarLayout.class);
    target.rlBottomActionBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_action_bar, "field 'rlBottomActionBar'", RelativeLayout.class);
    target.ivU8Title = Utils.findRequiredViewAsType(source, R.id.iv_u8_title, "field 'ivU8Title'", ImageView.class);
    target.ivU8ContactName = Utils.findRequiredViewAsType(source, R.id.iv_u8_contact_name, "field 'ivU8ContactName'", ImageView.class);
    // Bound for its click only; no field in the activity receives this view.
    view = Utils.findRequiredView(source, R.id.tv_create_schedule, "method 'onViewClicked'");
    view2131362731 = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBusinessCard = null;
    target.tvBusinessCard = null;
    target.tvContactName = null;
    target.tvCustomerName = null;
    target.tlTab = null;
    target.vpPages = null;
    target.tvBack = null;
    target.tvMore = null;
    target.tvTitle = null;
    target.vLink = null;
    target.ablAppBar = null;
    target.rlBottomActionBar = null;
    target.ivU8Title = null;
    target.ivU8ContactName = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity through target.
    view2131362721.setOnClickListener(null);
    view2131362721 = null;
    view2131362170.setOnClickListener(null);
    view2131362170 = null;
    view2131362726.setOnClickListener(null);
    view2131362726 = null;
    view2131362731.setOnClickListener(null);
    view2131362731 = null;

    this.target = null;
  }
}
