package com.talnodex.im.plugin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.plugin.widget.CycleImageViewPager;
import com.talnodex.mgm.jdy.R;

public class PluginMessageDialog_ViewBinding<T extends PluginMessageDialog> implements Unbinder {
  protected T target;

  private View leftButtonView;

  private View rightButtonView;

  @UiThread
  public PluginMessageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.pluginNameImageView = Utils.findRequiredViewAsType(source, R.id.plugin_name, "field 'pluginNameImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.cycleImageViewPager = Utils.findRequiredViewAsType(source, R.id.cycle_viewpager, "field 'cycleImageViewPager'", CycleImageViewPager.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
    View view;
    // Both buttons share onClickView, which tells them apart by the clicked view's ID.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClickView'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onClickView'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The cleared target marks the binding as used, so a repeated unbind fails here instead of
    // touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pluginNameImageView = null;
    target.titleView = null;
    target.cycleImageViewPager = null;
    target.contentTextView = null;

    // The listeners are removed so the buttons stop referencing the dialog object.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
