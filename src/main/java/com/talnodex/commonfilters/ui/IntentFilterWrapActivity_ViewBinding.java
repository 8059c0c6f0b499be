/*
 * Binds IntentFilterWrapActivity's title field and routes clicks on tv_back and tv_close to its
 * onClick through debouncing listeners that drop rapid repeat taps. unbind clears the field,
 * detaches both listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.talnodex.commonfilters.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class IntentFilterWrapActivity_ViewBinding<T extends IntentFilterWrapActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listeners again.
   */
  private View tvBackView;

  private View tvCloseView;

  @UiThread
  public IntentFilterWrapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field or method, if the view is absent from
    // the layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;

    this.target = null;
  }
}
