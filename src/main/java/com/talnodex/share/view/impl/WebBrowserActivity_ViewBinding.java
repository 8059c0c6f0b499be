/*
 * Connects WebBrowserActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up the WebView, title and more views and assigns them, then gives iv_more,
 * tv_back and tv_close debounced listeners that all call target.onClick. unbind reverses this by
 * clearing the fields, the listeners and the target.
 */
package com.talnodex.share.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

@SuppressWarnings("unchecked")
public class WebBrowserActivity_ViewBinding<T extends WebBrowserActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  protected T target;

  private View backView;

  private View closeView;

  private View moreView;

  @UiThread
  public WebBrowserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A required view missing from the layout fails here, and the quoted text names the field or
    // method in the error.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'more' and method 'onClick'");
    target.more = Utils.castView(view, R.id.iv_more, "field 'more'", ImageView.class);
    moreView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvWeb = null;
    target.tvTitle = null;
    target.more = null;

    // Removing the listeners drops their references back to the activity.
    moreView.setOnClickListener(null);
    moreView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
