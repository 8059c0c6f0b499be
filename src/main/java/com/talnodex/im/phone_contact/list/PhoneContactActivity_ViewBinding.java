package com.talnodex.im.phone_contact.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PhoneContactActivity_ViewBinding<T extends PhoneContactActivity> implements Unbinder {
  protected T target;

  private View centerSearchView;

  @UiThread
  public PhoneContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.phone_contact_list, "field 'mListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.center_search, "method 'clickSearchView'");
    centerSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    centerSearchView.setOnClickListener(null);
    centerSearchView = null;
  }
}
