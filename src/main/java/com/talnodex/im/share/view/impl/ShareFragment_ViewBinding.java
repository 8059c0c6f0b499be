/*
 * Links ShareFragment's title bar, header and chosen-receiver strip to the views with ids
 * title_bar, header_container and choosed_receiver_container under the given root. Each view is
 * required and type-checked by Utils.findRequiredViewAsType. unbind sets all three fields and the
 * stored target to null, so the fragment must not touch these views afterwards. A second unbind
 * throws IllegalStateException.
 */
package com.talnodex.im.share.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.share.view.widget.ChoosedReceiverListView;
import com.talnodex.im.share.view.widget.ShareHeaderView;
import com.talnodex.im.view.widget.ShareTitlebar;
import com.talnodex.mgm.jdy.R;

public class ShareFragment_ViewBinding<T extends ShareFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShareFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", ShareTitlebar.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderView'", ShareHeaderView.class);
    target.mChoosedReceiverListView = Utils.findRequiredViewAsType(source, R.id.choosed_receiver_container, "field 'mChoosedReceiverListView'", ChoosedReceiverListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mHeaderView = null;
    target.mChoosedReceiverListView = null;

    this.target = null;
  }
}
