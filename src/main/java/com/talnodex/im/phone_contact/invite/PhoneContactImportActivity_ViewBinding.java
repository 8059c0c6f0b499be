/*
 * Connects the import screen to its layout: the constructor looks up the contact list and the
 * search view, failing if either id is missing, and routes search clicks through a debouncing
 * listener to clickSearchView. unbind drops every reference and the click listener, and a second
 * unbind throws because target is already null.
 */
package com.talnodex.im.phone_contact.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PhoneContactImportActivity_ViewBinding<T extends PhoneContactImportActivity> implements Unbinder {
  protected T target;

  private View centerSearchView;

  @UiThread
  public PhoneContactImportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.phone_contact_list, "field 'mListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.center_search, "method 'clickSearchView'");
    centerSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSearchView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    // The anonymous listener holds target, so it is cleared together with the field.
    centerSearchView.setOnClickListener(null);
    centerSearchView = null;

    this.target = null;
  }
}
