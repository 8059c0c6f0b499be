/*
 * Binds the seven view fields of a contact row holder to views found by id in the row layout, and
 * clears them again. The constructor fills every field from the source view. unbind then nulls the
 * same fields and drops the target, so it may be called only once per binding.
 */
package com.talnodex.im.contact_manager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ContactManagerAdapter$ViewHolder_ViewBinding<T extends ContactManagerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ContactManagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view is not of the
    // given class; the quoted name only labels that error.
    target.ivItemHeadurl = Utils.findRequiredViewAsType(source, R.id.iv_item_headurl, "field 'ivItemHeadurl'", ImageView.class);
    target.ivItemName = Utils.findRequiredViewAsType(source, R.id.iv_item_name, "field 'ivItemName'", TextView.class);
    target.ivItemStatus = Utils.findRequiredViewAsType(source, R.id.iv_item_status, "field 'ivItemStatus'", TextView.class);
    target.ivItemDepart = Utils.findRequiredViewAsType(source, R.id.iv_item_depart, "field 'ivItemDepart'", TextView.class);
    target.ivItemDarl = Utils.findRequiredViewAsType(source, R.id.iv_item_darl, "field 'ivItemDarl'", ImageView.class);
    target.ivItemDuang = Utils.findRequiredViewAsType(source, R.id.iv_item_duang, "field 'ivItemDuang'", ImageView.class);
    target.llExecutor = Utils.findRequiredViewAsType(source, R.id.ll_executor, "field 'llExecutor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind sees the null target and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivItemHeadurl = null;
    target.ivItemName = null;
    target.ivItemStatus = null;
    target.ivItemDepart = null;
    target.ivItemDarl = null;
    target.ivItemDuang = null;
    target.llExecutor = null;

    this.target = null;
  }
}
