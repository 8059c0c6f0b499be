/*
 * ButterKnife binding for PopMultiMenuView. The constructor finds select_nothing in the source
 * view, stores it in the target's field, and routes its clicks through a debouncing listener to
 * target.onClick. unbind undoes each of these steps.
 */
package com.talnodex.widget.popMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PopMultiMenuView_ViewBinding<T extends PopMultiMenuView> implements Unbinder {
  protected T target;

  private View viewSelectNothing;

  @UiThread
  public PopMultiMenuView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from the source view.
    view = Utils.findRequiredView(source, R.id.select_nothing, "field 'selectNothing' and method 'onClick'");
    target.selectNothing = Utils.castView(view, R.id.select_nothing, "field 'selectNothing'", RelativeLayout.class);
    viewSelectNothing = view;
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
    // The target is nulled at the end of the first unbind, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectNothing = null;

    // Clearing the click listener releases the anonymous listener, which holds a reference to the
    // target.
    viewSelectNothing.setOnClickListener(null);
    viewSelectNothing = null;

    this.target = null;
  }
}
