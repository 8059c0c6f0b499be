/*
 * Wires the seven view fields of AddressFilterWrap.ViewHolder to children of a source view by
 * resource id, and unbind later clears them. The constructor must run before the holder's fields
 * are read, and unbind can succeed only once.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AddressFilterWrap$ViewHolder_ViewBinding<T extends AddressFilterWrap.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: ButterKnife's Utils throws if the id is missing from source or the
   * view has another type, and it names the field in the message.
   */
  @UiThread
  public AddressFilterWrap$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
    target.tvCheckBoxText = Utils.findRequiredViewAsType(source, R.id.tv_check_box_text, "field 'tvCheckBoxText'", TextView.class);
    target.llItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_container, "field 'llItemContainer'", LinearLayout.class);
    target.tvSelectorName = Utils.findRequiredViewAsType(source, R.id.tv_selector_name, "field 'tvSelectorName'", TextView.class);
    target.tvSelector = Utils.findRequiredViewAsType(source, R.id.tv_selector, "field 'tvSelector'", TextView.class);
    target.rlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws, so each binding is released once. After this the
    // holder no longer references any of the views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivCheckBox = null;
    target.tvCheckBoxText = null;
    target.llItemContainer = null;
    target.tvSelectorName = null;
    target.tvSelector = null;
    target.rlSelector = null;

    this.target = null;
  }
}
