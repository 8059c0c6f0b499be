/*
 * Fills the five view fields of an AllModuleAdapter.ViewHolder from its item view by id and type,
 * and clears them again in unbind, which throws if the binding was already cleared.
 */
package com.talnodex.usercenter.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AllModuleAdapter$ViewHolder_ViewBinding<T extends AllModuleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllModuleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each of the five ids must be present in the row layout, because each is looked up as a
    // required view.
    view = Utils.findRequiredView(source, R.id.icon_img, "field 'mIconImg'");
    target.mIconImg = Utils.castView(view, R.id.icon_img, "field 'mIconImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_tips, "field 'mIconTips'");
    target.mIconTips = Utils.castView(view, R.id.icon_tips, "field 'mIconTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_desc, "field 'mIconDesc'");
    target.mIconDesc = Utils.castView(view, R.id.icon_desc, "field 'mIconDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    // cover and layout_item are kept as plain View, so any view type in the layout is accepted for
    // them.
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", View.class);
    view = Utils.findRequiredView(source, R.id.layout_item, "field 'layout'");
    target.layout = Utils.castView(view, R.id.layout_item, "field 'layout'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconImg = null;
    target.mIconTips = null;
    target.mIconDesc = null;
    target.mCover = null;
    target.layout = null;

    this.target = null;
  }
}
