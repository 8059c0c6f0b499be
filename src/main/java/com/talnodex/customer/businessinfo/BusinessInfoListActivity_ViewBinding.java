/*
 * ButterKnife binding that assigns the activity's search bar and status frame from the given root
 * view and sets both to null again on unbind.
 */
package com.talnodex.customer.businessinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class BusinessInfoListActivity_ViewBinding<T extends BusinessInfoListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BusinessInfoListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the requested type, and the
    // message names the field.
    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.flStatus = null;

    this.target = null;
  }
}
