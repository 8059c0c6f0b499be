/*
 * Wires the search box of AllScheduleTemplateFragment to its onTextChanged handler. Unlike the
 * plugin fragment's binding it assigns no fields, so the fragment looks up its other views by id
 * itself. unbind detaches the watcher and can run only once.
 */
package com.talnodex.schedule.report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AllScheduleTemplateFragment_ViewBinding<T extends AllScheduleTemplateFragment> implements Unbinder {
  protected T target;

  private View viewCetSearch;

  private TextWatcher viewCetSearchTextWatcher;

  @UiThread
  public AllScheduleTemplateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Binding fails if the layout has no cet_search view.
    view = Utils.findRequiredView(source, R.id.cet_search, "method 'onTextChanged'");
    viewCetSearch = view;
    viewCetSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence src, int start, int before, int count) {
        target.onTextChanged(src, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCetSearchTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ((TextView) viewCetSearch).removeTextChangedListener(viewCetSearchTextWatcher);
    viewCetSearchTextWatcher = null;
    viewCetSearch = null;

    this.target = null;
  }
}
