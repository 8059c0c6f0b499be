/*
 * Connects the activity's annotated view fields and click handler to the inflated layout, and
 * undoes that connection. The constructor looks up each required view by id, casts it into the
 * target's field, and for the back and title views keeps the view and sets a debouncing listener
 * that forwards to target.onClick. unbind clears those fields and listeners and drops the target,
 * so it can succeed only once.
 */
package com.talnodex.authority.function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FunctionAuthorityActivity_ViewBinding<T extends FunctionAuthorityActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View titleView;

  @UiThread
  public FunctionAuthorityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from source, naming the field in the message.
    target.rlFunctions = Utils.findRequiredViewAsType(source, R.id.rl_functions, "field 'rlFunctions'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    // Kept so unbind can remove this listener later.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same onClick; the activity tells the two views apart by id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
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
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlFunctions = null;
    target.tvBack = null;
    target.tvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
    titleView.setOnClickListener(null);
    titleView = null;

    this.target = null;
  }
}
