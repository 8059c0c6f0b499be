/*
 * Binds LocationMessageView's tv field to the tv_location TextView inside the source view on
 * construction, and on unbind lets the base binding clear its own fields before nulling tv.
 */
package com.talnodex.im.message_history.view.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LocationMessageView_ViewBinding<T extends LocationMessageView> extends BaseMessageView_ViewBinding<T> {
  @UiThread
  public LocationMessageView_ViewBinding(T target, View source) {
    super(target, source);

    // Butter Knife's findRequiredViewAsType throws if the view is missing or is not a TextView.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.tv = null;
  }
}
