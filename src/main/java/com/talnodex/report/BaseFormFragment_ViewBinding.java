/*
 * Connects BaseFormFragment's annotated fields to views in an inflated layout and wires its
 * refresh click. The constructor looks up each required view by ID with a type check, and the
 * refresh text's click goes to the fragment's reload through a debouncing listener. unbind undoes
 * all of this and must run at most once per binding.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.DrawableFormView;
import com.talnodex.report.view.FormView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ObservableScrollView;

public class BaseFormFragment_ViewBinding<T extends BaseFormFragment> implements Unbinder {
  protected T target;

  private View viewClickRefresh;

  @UiThread
  public BaseFormFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails with an exception naming the field if the ID is missing or
    // the view has another type, so a layout without one of these views fails here and not at
    // later use.
    target.mHsvTop = Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'mHsvTop'", ObservableHoriScrollView.class);
    target.mSvLeft = Utils.findRequiredViewAsType(source, R.id.leftTitleScroll, "field 'mSvLeft'", ObservableScrollView.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.contentScroll, "field 'mSvContent'", ObservableScrollView.class);
    target.mHsvContent = Utils.findRequiredViewAsType(source, R.id.contentHScroll, "field 'mHsvContent'", ObservableHoriScrollView.class);
    target.mTvCorner = Utils.findRequiredViewAsType(source, R.id.corner, "field 'mTvCorner'", TextView.class);
    target.mFvtop = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'mFvtop'", DrawableFormView.class);
    target.mFvLeft = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'mFvLeft'", FormView.class);
    target.mFvTable = Utils.findRequiredViewAsType(source, R.id.myTable, "field 'mFvTable'", FormView.class);
    target.formContent = Utils.findRequiredView(source, R.id.rl_parent_form, "field 'formContent'");
    target.click_refresh_parent = Utils.findRequiredView(source, R.id.click_refresh_parent, "field 'click_refresh_parent'");
    view = Utils.findRequiredView(source, R.id.tv_click_refresh, "method 'reload'");
    // Kept so that unbind can remove the click listener from this exact view.
    viewClickRefresh = view;
    // The debouncing listener drops repeat clicks that arrive together, so a quick double tap does
    // not call reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHsvTop = null;
    target.mSvLeft = null;
    target.mSvContent = null;
    target.mHsvContent = null;
    target.mTvCorner = null;
    target.mFvtop = null;
    target.mFvLeft = null;
    target.mFvTable = null;
    target.formContent = null;
    target.click_refresh_parent = null;

    // Removing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    viewClickRefresh.setOnClickListener(null);
    viewClickRefresh = null;

    this.target = null;
  }
}
