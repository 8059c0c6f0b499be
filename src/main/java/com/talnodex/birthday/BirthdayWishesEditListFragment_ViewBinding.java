/*
 * Binds the fragment's four views from the inflated layout and wires the back view's click to
 * onViewClicked. ButterKnife.bind in onCreateView creates it, and the fragment's onDestroyView
 * calls unbind, which nulls the fields and removes the listener.
 */
package com.talnodex.birthday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class BirthdayWishesEditListFragment_ViewBinding<T extends BirthdayWishesEditListFragment> implements Unbinder {
  protected T target;

  private View goBackView;

  @UiThread
  public BirthdayWishesEditListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", TextView.class);
    // The back view is kept so that unbind can remove its click listener.
    goBackView = view;
    // The debouncing listener calls onViewClicked on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", TextView.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.titleText = null;
    target.confirmButton = null;
    target.rlList = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
