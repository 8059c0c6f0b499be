/*
 * Binds the five view fields of GoodsCategoryFilterWrap.ViewHolder to children of an inflated
 * filter row and later releases them. The constructor looks up each view by id and casts it to the
 * field's type. unbind nulls those fields and the held target, so calling unbind a second time
 * throws.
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

public class GoodsCategoryFilterWrap$ViewHolder_ViewBinding<T extends GoodsCategoryFilterWrap.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCategoryFilterWrap$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted field name only appears in that error message.
    target.tvSelectorTitle = Utils.findRequiredViewAsType(source, R.id.tv_selector_title, "field 'tvSelectorTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvSelectorText = Utils.findRequiredViewAsType(source, R.id.tv_selector_text, "field 'tvSelectorText'", TextView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", TextView.class);
    target.rlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check rejects a repeated unbind instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelectorTitle = null;
    target.ivArrow = null;
    target.tvSelectorText = null;
    target.clear = null;
    target.rlSelector = null;

    this.target = null;
  }
}
