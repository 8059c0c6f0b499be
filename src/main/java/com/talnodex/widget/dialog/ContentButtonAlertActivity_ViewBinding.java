/*
 * Connects ContentButtonAlertActivity's fields to views found in a source view and routes button
 * clicks to its onClick(). The constructor fails through Utils if either view is missing, and the
 * click listener debounces rapid taps. unbind() clears the fields and the listener and may run
 * only once; a second call throws IllegalStateException.
 */
package com.talnodex.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ContentButtonAlertActivity_ViewBinding<T extends ContentButtonAlertActivity> implements Unbinder {
  protected T target;

  private View buttonView;

  @UiThread
  public ContentButtonAlertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onClick'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    // The button view is kept so that unbind() can later remove its click listener.
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.tvButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
