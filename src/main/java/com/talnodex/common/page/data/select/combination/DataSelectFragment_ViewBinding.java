/*
 * Binds the search box with id et_search into the fragment's etSearch field. It fails at once if
 * that view is absent or of another type, and clears the field on unbind.
 */
package com.talnodex.common.page.data.select.combination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.searchbar.SearchEditText;

public class DataSelectFragment_ViewBinding<T extends DataSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;

    this.target = null;
  }
}
