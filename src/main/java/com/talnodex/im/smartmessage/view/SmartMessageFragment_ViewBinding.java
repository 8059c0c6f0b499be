/*
 * Connects the fragment's three bound fields to views in the inflated layout by id and clears them
 * again on unbind. Each lookup is required, so a missing or wrongly typed view fails at bind time
 * instead of leaving a null field.
 */
package com.talnodex.im.smartmessage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class SmartMessageFragment_ViewBinding<T extends SmartMessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SmartMessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'mListView'", ListView.class);
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_container, "field 'mPullToRefreshView'", PtrClassicDefaultFrameLayout.class);
    target.mEmptyContainerView = Utils.findRequiredView(source, R.id.empty_container, "field 'mEmptyContainerView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views once they are released.
    target.mListView = null;
    target.mPullToRefreshView = null;
    target.mEmptyContainerView = null;
  }
}
