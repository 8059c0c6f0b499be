/*
 * Wires a SmartMessagePluginView to its layout. The constructor finds each required view in source
 * by id and stores it in the target's fields, then sets a debounced click listener on the
 * container that forwards to onClickView. unbind reverses this by nulling those fields, removing
 * the listener and dropping the target.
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

public class SmartMessagePluginView_ViewBinding<T extends SmartMessagePluginView> implements Unbinder {
  protected T target;

  private View containerView;

  @UiThread
  public SmartMessagePluginView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, and the message
    // names the field.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.pluginNameView = Utils.findRequiredViewAsType(source, R.id.plugin_name, "field 'pluginNameView'", TextView.class);
    target.contentContainerView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerView'", LinearLayout.class);
    target.actionContainerView = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'actionContainerView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onClickView'");
    containerView = view;
    // DebouncingOnClickListener drops clicks fired in quick succession, so rapid taps reach
    // onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateTextView = null;
    target.titleTextView = null;
    target.pluginNameView = null;
    target.contentContainerView = null;
    target.actionContainerView = null;

    containerView.setOnClickListener(null);
    containerView = null;

    this.target = null;
  }
}
