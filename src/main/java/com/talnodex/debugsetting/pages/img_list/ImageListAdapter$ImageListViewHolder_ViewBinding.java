/*
 * Binds the single ImageView of an ImageListViewHolder: the constructor fills ivImg from the item
 * view, failing if iv_img is absent, and unbind nulls the field and the target, throwing
 * IllegalStateException if called a second time.
 */
package com.talnodex.debugsetting.pages.img_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ImageListAdapter$ImageListViewHolder_ViewBinding<T extends ImageListAdapter.ImageListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ImageListAdapter$ImageListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;

    this.target = null;
  }
}
