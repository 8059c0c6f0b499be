/*
 * Connects AllPluginFragment's annotated fields to views in the inflated layout and forwards text
 * changes in the search box to its onTextChanged. The constructor does all lookups at bind time,
 * and unbind undoes them once, clearing the fields and detaching the text watcher.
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
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class AllPluginFragment_ViewBinding<T extends AllPluginFragment> implements Unbinder {
  protected T target;

  private View viewCetSearch;

  private TextWatcher viewCetSearchTextWatcher;

  @UiThread
  public AllPluginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required view: a missing id fails binding with an error naming the field and method given
    // here.
    view = Utils.findRequiredView(source, R.id.cet_search, "field 'cetSearch' and method 'onTextChanged'");
    target.cetSearch = Utils.castView(view, R.id.cet_search, "field 'cetSearch'", ClearEditText.class);
    viewCetSearch = view;
    // Only onTextChanged is forwarded; the before and after hooks stay empty.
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
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.templateListview = Utils.findRequiredViewAsType(source, R.id.template_listview, "field 'templateListview'", ClassicLoadMoreListView.class);
    target.listviewPtr = Utils.findRequiredViewAsType(source, R.id.listview_ptr, "field 'listviewPtr'", PtrClassicDefaultFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cetSearch = null;
    target.emptyView = null;
    target.templateListview = null;
    target.listviewPtr = null;

    ((TextView) viewCetSearch).removeTextChangedListener(viewCetSearchTextWatcher);
    viewCetSearchTextWatcher = null;
    viewCetSearch = null;

    this.target = null;
  }
}
