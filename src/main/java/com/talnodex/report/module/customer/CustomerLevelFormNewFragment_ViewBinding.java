/*
 * Binds the fragment's seven view fields from the inflated layout and clears them again. The
 * constructor looks up each view by id through Utils.findRequiredViewAsType, which fails with the
 * quoted field name if an id is missing or has the wrong type. unbind nulls every field and then
 * the target, so a second call throws.
 */
package com.talnodex.report.module.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ObservableHoriScrollView;

public class CustomerLevelFormNewFragment_ViewBinding<T extends CustomerLevelFormNewFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind. It is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public CustomerLevelFormNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.corner = Utils.findRequiredViewAsType(source, R.id.corner, "field 'corner'", TextView.class);
    target.topTitleScroll = Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'topTitleScroll'", ObservableHoriScrollView.class);
    target.lvLeftTitle = Utils.findRequiredViewAsType(source, R.id.lv_left_title, "field 'lvLeftTitle'", ListView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.ohsvContent = Utils.findRequiredViewAsType(source, R.id.ohsv_content, "field 'ohsvContent'", ObservableHoriScrollView.class);
    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_topTitle, "field 'llTopTitle'", LinearLayout.class);
    target.deptRecyclerView = Utils.findRequiredViewAsType(source, R.id.dept_recycler_view, "field 'deptRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.corner = null;
    target.topTitleScroll = null;
    target.lvLeftTitle = null;
    target.lvContent = null;
    target.ohsvContent = null;
    target.llTopTitle = null;
    target.deptRecyclerView = null;

    this.target = null;
  }
}
