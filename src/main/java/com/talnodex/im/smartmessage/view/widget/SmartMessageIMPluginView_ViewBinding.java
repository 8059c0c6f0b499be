/*
 * Connects SmartMessageIMPluginView's title, plugin-name and content-container fields to children
 * of the source view by id, and sends clicks on the container to target.onClickView through a
 * debouncing listener. unbind nulls those fields, removes the listener and drops the target.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SmartMessageIMPluginView_ViewBinding<T extends SmartMessageIMPluginView> implements Unbinder {
  protected T target;

  private View containerView;

  /**
   * The required lookups throw if any id is missing or the view has the wrong type, so the layout
   * must contain title, plugin_name, content_container and container.
   */
  @UiThread
  public SmartMessageIMPluginView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.pluginNameView = Utils.findRequiredViewAsType(source, R.id.plugin_name, "field 'pluginNameView'", TextView.class);
    target.contentContainerView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onClickView'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  /**
   * Calling this twice throws IllegalStateException because target is cleared at the end. After
   * unbind, the target's bound fields are null, so refreshData must not run on it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.pluginNameView = null;
    target.contentContainerView = null;

    containerView.setOnClickListener(null);
    containerView = null;

    this.target = null;
  }
}
