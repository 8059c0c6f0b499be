/*
 * Connects the three annotated view fields of AdvertListActivity to views in a layout and clears
 * them again on unbind, in the form ButterKnife.bind uses.
 */
package com.talnodex.advert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class AdvertListActivity_ViewBinding<T extends AdvertListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AdvertListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails with an exception
    // naming the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.flFragmentContainer = null;
    target.flStatus = null;

    this.target = null;
  }
}
