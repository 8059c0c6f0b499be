/*
 * Binds LoadingActivity's views for ButterKnife.bind. The constructor looks up each view by id in
 * source, checks its type, and assigns it to the target's field. The failure layout, cancel text
 * and video view also get debounced click listeners that forward to target.onClick. unbind undoes
 * all of this: it nulls the fields, detaches the three listeners and drops the target, so a second
 * unbind throws.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.MyVideoView;

public class LoadingActivity_ViewBinding<T extends LoadingActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which also uses it to detect a repeated unbind.
   */
  protected T target;

  /**
   * The three clickable views are kept separately so unbind can detach their listeners even after
   * the target's fields are nulled.
   */
  private View failLayoutView;

  private View cancelView;

  private View videoView;

  @UiThread
  public LoadingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.faild_layout, "field 'mFailLinearLayout' and method 'onClick'");
    target.mFailLinearLayout = Utils.castView(view, R.id.faild_layout, "field 'mFailLinearLayout'", RelativeLayout.class);
    failLayoutView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelText' and method 'onClick'");
    target.cancelText = Utils.castView(view, R.id.cancel, "field 'cancelText'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // retryText is bound without a click listener, so this binder forwards no tryagain clicks to
    // onClick.
    target.retryText = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'retryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.videoPlayer, "field 'videoPlayer' and method 'onClick'");
    target.videoPlayer = Utils.castView(view, R.id.videoPlayer, "field 'videoPlayer'", MyVideoView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.loadingbg = Utils.findRequiredViewAsType(source, R.id.loadingbg, "field 'loadingbg'", FrameLayout.class);
    target.loading_percent = Utils.findRequiredViewAsType(source, R.id.loading_percent, "field 'loading_percent'", RelativeLayout.class);
    target.percentagetext = Utils.findRequiredViewAsType(source, R.id.percentagetext, "field 'percentagetext'", TextView.class);
    target.playimg = Utils.findRequiredViewAsType(source, R.id.playimg, "field 'playimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFailLinearLayout = null;
    target.progress_layout = null;
    target.cancelText = null;
    target.retryText = null;
    target.videoPlayer = null;
    target.arrow = null;
    target.loadingbg = null;
    target.loading_percent = null;
    target.percentagetext = null;
    target.playimg = null;

    // Removing the listeners releases the anonymous classes that reference the target.
    failLayoutView.setOnClickListener(null);
    failLayoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    videoView.setOnClickListener(null);
    videoView = null;

    this.target = null;
  }
}
