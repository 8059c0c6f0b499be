/*
 * Connects SignFormFragmentX's view fields to an inflated layout. The constructor looks up each id
 * in source, checks the view's type and assigns it to the fragment's field, and it throws when a
 * required view is missing. unbind sets all six fields back to null and drops the target.
 * SignFormFragmentX calls it from onDestroyView.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ObservableHoriScrollView;

public class SignFormFragmentX_ViewBinding<T extends SignFormFragmentX> implements Unbinder {
  protected T target;

  @UiThread
  public SignFormFragmentX_ViewBinding(T target, View source) {
    this.target = target;

    target.corner = Utils.findRequiredViewAsType(source, R.id.corner, "field 'corner'", TextView.class);
    target.topTitleScroll = Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'topTitleScroll'", ObservableHoriScrollView.class);
    target.lvLeftTitle = Utils.findRequiredViewAsType(source, R.id.lv_left_title, "field 'lvLeftTitle'", ListView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.ohsvContent = Utils.findRequiredViewAsType(source, R.id.ohsv_content, "field 'ohsvContent'", ObservableHoriScrollView.class);
    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_topTitle, "field 'llTopTitle'", LinearLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.corner = null;
    target.topTitleScroll = null;
    target.lvLeftTitle = null;
    target.lvContent = null;
    target.ohsvContent = null;
    target.llTopTitle = null;

    this.target = null;
  }
}
