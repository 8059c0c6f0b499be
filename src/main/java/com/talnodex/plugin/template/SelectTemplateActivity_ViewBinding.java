/*
 * Connects the cet_search field of a SelectTemplateActivity to its onTextChanged method through a
 * TextWatcher, and removes that link again in unbind.
 */
package com.talnodex.plugin.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SelectTemplateActivity_ViewBinding<T extends SelectTemplateActivity> implements Unbinder {
  protected T target;

  private View view2131363837;

  private TextWatcher view2131363837TextWatcher;

  @UiThread
  public SelectTemplateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks cet_search; the text names the bound method for
    // that error.
    view = Utils.findRequiredView(source, R.id.cet_search, "method 'onTextChanged'");
    view2131363837 = view;
    // Only onTextChanged is forwarded to the activity; the other two callbacks are empty.
    view2131363837TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131363837TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ((TextView) view2131363837).removeTextChangedListener(view2131363837TextWatcher);
    // The watcher is removed from the field before both references are dropped.
    view2131363837TextWatcher = null;
    view2131363837 = null;

    this.target = null;
  }
}
