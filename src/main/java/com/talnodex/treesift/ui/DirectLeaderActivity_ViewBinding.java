/*
 * Butter Knife binding for DirectLeaderActivity: the constructor looks up four views into the
 * activity's fields and wires the top-left view to onLeftClick, and unbind clears both again. Each
 * findRequired call throws if the id is missing from the layout, naming the field or method in its
 * message.
 */
package com.talnodex.treesift.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DirectLeaderActivity_ViewBinding<T extends DirectLeaderActivity> implements Unbinder {
  protected T target;

  private View topLeftTextView;

  @UiThread
  public DirectLeaderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    target.top_right_text = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    target.rv_emplist = Utils.findRequiredViewAsType(source, R.id.rv_emplist, "field 'rv_emplist'", RecyclerView.class);
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onLeftClick'");
    topLeftTextView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another one, so a fast
    // double tap calls onLeftClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_activity_name = null;
    target.top_right_text = null;
    target.rv_emplist = null;
    target.et_keyword = null;

    // The click listener is removed so the view no longer refers to the activity.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
