/*
 * Fills the four view fields of the attachment list activity from its layout and clears them again
 * on unbind, with no listeners attached.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttachListActivity_ViewBinding<T extends AttachListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AttachListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // Bound as a plain View, so the title_back id may be any view type; a missing id still throws.
    target.titleBack = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.titleBack = null;
    target.topLeftText = null;
    target.topActivityName = null;

    this.target = null;
  }
}
