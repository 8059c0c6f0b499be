/*
 * Connects a WorkItemAdapter.ViewHolder to its tile layout. ButterKnife.bind in the holder's
 * constructor looks this class up by name. Its constructor fills the icon, badge and name fields
 * from the inflated view and sends taps on the tile to the holder's onClick. unbind clears those
 * fields and the listener, and a second call throws.
 */
package com.talnodex.usercenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class WorkItemAdapter$ViewHolder_ViewBinding<T extends WorkItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View clickView;

  @UiThread
  public WorkItemAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'mIconImg'", ImageView.class);
    target.mIconTips = Utils.findRequiredViewAsType(source, R.id.icon_tips, "field 'mIconTips'", TextView.class);
    target.mIconDesc = Utils.findRequiredViewAsType(source, R.id.icon_desc, "field 'mIconDesc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_item, "method 'onClick'");
    clickView = view;
    // Taps that come in quick succession are dropped before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconImg = null;
    target.mIconTips = null;
    target.mIconDesc = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
