/*
 * Wires the views of one contact row to the fields of CustomerContactsAdapter.ViewHolder, and
 * clears them again on unbind. ButterKnife.bind finds this class by the holder's class name with
 * _ViewBinding appended, so the holder's constructor reaches this code through that lookup.
 */
package com.talnodex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerContactsAdapter$ViewHolder_ViewBinding<T extends CustomerContactsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerContactsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: if the row layout lacks the id, Utils throws, and the description
    // string names the missing field.
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", TextView.class);
    target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    target.contactHeadImg = Utils.findRequiredViewAsType(source, R.id.contact_head_img, "field 'contactHeadImg'", ImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.contactDepartment = Utils.findRequiredViewAsType(source, R.id.contact_department, "field 'contactDepartment'", TextView.class);
    target.contactTelephoneImg = Utils.findRequiredViewAsType(source, R.id.contact_telephone_img, "field 'contactTelephoneImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.catalog = null;
    target.topDivider = null;
    target.contactHeadImg = null;
    target.contactName = null;
    target.contactDepartment = null;
    target.contactTelephoneImg = null;

    this.target = null;
  }
}
