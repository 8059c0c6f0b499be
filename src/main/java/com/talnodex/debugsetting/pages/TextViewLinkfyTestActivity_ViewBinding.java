/*
 * Connects a TextViewLinkfyTestActivity to its inflated layout: the constructor assigns tvLink and
 * etInput from the source view and routes bt_button clicks to onClick, and unbind reverses all of
 * it. The lookups are the required kind, so a layout lacking any of the three ids fails while
 * binding rather than later.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class TextViewLinkfyTestActivity_ViewBinding<T extends TextViewLinkfyTestActivity> implements Unbinder {
  protected T target;

  private View btButtonView;

  @UiThread
  public TextViewLinkfyTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", ClickableLinksTextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // The button is kept in btButtonView because unbind needs it to detach the listener.
    view = Utils.findRequiredView(source, R.id.bt_button, "method 'onClick'");
    btButtonView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double tap
    // calls onClick once.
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
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLink = null;
    target.etInput = null;

    // Detaching the listener drops the anonymous class's reference to target, so the button no
    // longer keeps the activity reachable.
    btButtonView.setOnClickListener(null);
    btButtonView = null;

    this.target = null;
  }
}
