package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PortableLocationActivity_ViewBinding<T extends PortableLocationActivity> implements Unbinder {
  protected T target;

  private View viewTopLeftText;

  @UiThread
  public PortableLocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout lacks this view.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText = view;
    // Debouncing drops further clicks until the current one has been handled and the main loop
    // turns again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;

    // Listener and references are dropped so the view no longer holds the activity.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
