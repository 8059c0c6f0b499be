/*
 * Binds the three view fields of VideoMessageDetailActivity by id through ButterKnife, and clears
 * them again. The constructor throws if an id is missing or the view has the wrong type. unbind
 * sets the fields to null, which is why the activity's callbacks null-check them. Calling unbind a
 * second time throws IllegalStateException.
 */
package com.talnodex.im.message_detail.video.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.RotateOutlineProgressView;
import com.talnodex.mgm.jdy.R;

public class VideoMessageDetailActivity_ViewBinding<T extends VideoMessageDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoMessageDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewImage'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", RotateOutlineProgressView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingLayout = null;
    target.previewImage = null;
    target.progressView = null;

    this.target = null;
  }
}
