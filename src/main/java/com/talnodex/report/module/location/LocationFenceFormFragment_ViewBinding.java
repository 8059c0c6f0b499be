/*
 * Gives LocationFenceFormFragment its six view fields by finding each id in the inflated layout,
 * and clears them again on unbind. ButterKnife.bind in onCreateView creates it, and
 * unbinder.unbind in onDestroyView releases it.
 */
package com.talnodex.report.module.location;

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

public class LocationFenceFormFragment_ViewBinding<T extends LocationFenceFormFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocationFenceFormFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if an id is missing from the layout or has another view
    // type.
    target.corner = Utils.findRequiredViewAsType(source, R.id.corner, "field 'corner'", TextView.class);
    target.topTitleScroll = Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'topTitleScroll'", ObservableHoriScrollView.class);
    target.lvLeftTitle = Utils.findRequiredViewAsType(source, R.id.lv_left_title, "field 'lvLeftTitle'", ListView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.ohsvContent = Utils.findRequiredViewAsType(source, R.id.ohsv_content, "field 'ohsvContent'", ObservableHoriScrollView.class);
    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_topTitle, "field 'llTopTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The handler checks these nulled fields, so results arriving after onDestroyView are dropped.
    target.corner = null;
    target.topTitleScroll = null;
    target.lvLeftTitle = null;
    target.lvContent = null;
    target.ohsvContent = null;
    target.llTopTitle = null;

    this.target = null;
  }
}
