/*
 * Binds the five view fields of WareHouseFilterWrap.ViewHolder to children of an inflated
 * warehouse filter row and releases them again. The constructor finds each view by id and casts it
 * to the field's type. unbind nulls those fields and the held target, so a second unbind throws.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class WareHouseFilterWrap$ViewHolder_ViewBinding<T extends WareHouseFilterWrap.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WareHouseFilterWrap$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the field
    // name is used only in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
    target.tvCheckBoxText = Utils.findRequiredViewAsType(source, R.id.tv_check_box_text, "field 'tvCheckBoxText'", TextView.class);
    target.tvSelector = Utils.findRequiredViewAsType(source, R.id.tv_selector, "field 'tvSelector'", TextView.class);
    target.rlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivCheckBox = null;
    target.tvCheckBoxText = null;
    target.tvSelector = null;
    target.rlSelector = null;

    this.target = null;
  }
}
