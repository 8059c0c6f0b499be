/*
 * Assigns the four view fields of ContactListShowActivity by id from a source view and clears them
 * again on unbind. findRequiredViewAsType throws if an id is missing or the view has the wrong
 * type, so construction fails instead of leaving a field null.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ContactListShowActivity_ViewBinding<T extends ContactListShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContactListShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topLeftImgBtn = Utils.findRequiredViewAsType(source, R.id.top_left_imgBtn, "field 'topLeftImgBtn'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvCustomerContacts = Utils.findRequiredViewAsType(source, R.id.rv_customer_contacts, "field 'rvCustomerContacts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once. After the first call target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftImgBtn = null;
    target.topActivityName = null;
    target.rlTitle = null;
    target.rvCustomerContacts = null;

    // Dropping the reference marks the binding as cleared and stops it from holding the activity.
    this.target = null;
  }
}
