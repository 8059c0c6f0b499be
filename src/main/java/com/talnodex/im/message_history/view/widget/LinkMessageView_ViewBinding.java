/*
 * Binds the link content container on top of the shared row views and nulls it again on unbind.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LinkMessageView_ViewBinding<T extends LinkMessageView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public LinkMessageView_ViewBinding(T target, View source) {
    super(target, source);

    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind, because that call clears this.target.
    T target = this.target;

    super.unbind();

    target.contentContainer = null;
  }
}
