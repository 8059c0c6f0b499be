/*
 * Binds TitleContentCloseButtonDialog's title, content and close-icon fields to their views and
 * clears them on unbind. Each lookup in the constructor requires the view to exist with the
 * expected type. unbind nulls the three fields and the target, and any later unbind throws
 * IllegalStateException.
 */
package com.talnodex.im.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TitleContentCloseButtonDialog_ViewBinding<T extends TitleContentCloseButtonDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TitleContentCloseButtonDialog_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups run in order, so if tv_title is missing, binding stops before tvContent and
    // closeIcon are set.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.tvContent = null;
    target.closeIcon = null;

    this.target = null;
  }
}
