/*
 * Binds the views and click handlers of AddSubscriptionActivity in the ButterKnife pattern. The
 * constructor looks up each required view in source and assigns it to the activity's field. It
 * also routes clicks on the back and confirm views to onViewClicked. unbind reverses all of this
 * and may run only once.
 */
package com.talnodex.homepage.addsubscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AddSubscriptionActivity_ViewBinding<T extends AddSubscriptionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener installed here.
   */
  private View backView;

  private View confirmView;

  @UiThread
  public AddSubscriptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the layout lacks the view or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tlSubscriptionTabs = Utils.findRequiredViewAsType(source, R.id.tl_subscription_tabs, "field 'tlSubscriptionTabs'", TabLayout.class);
    target.vpSubscriptionPages = Utils.findRequiredViewAsType(source, R.id.vp_subscription_pages, "field 'vpSubscriptionPages'", ViewPager.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores further clicks until the current one has been handled and a
    // reset has been posted to the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    // A cleared target means unbind already ran, so a second call throws instead of failing later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tlSubscriptionTabs = null;
    target.vpSubscriptionPages = null;
    target.llEmptyView = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
