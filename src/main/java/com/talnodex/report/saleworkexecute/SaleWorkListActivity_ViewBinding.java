/*
 * Connects SaleWorkListActivity's annotated fields and its onClick handler to the views of its
 * layout, and undoes that on unbind. The constructor looks up each view in source, casts it to the
 * field's type and stores it on target. The back, state and search views also get a debounced
 * click listener that forwards to target.onClick. Those three views are kept here so that unbind
 * can remove their listeners after clearing the target's fields.
 */
package com.talnodex.report.saleworkexecute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class SaleWorkListActivity_ViewBinding<T extends SaleWorkListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener. The same holds for viewChooseState
   * and viewSearch.
   */
  private View viewIvBack;

  private View viewChooseState;

  private View viewSearch;

  @UiThread
  public SaleWorkListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, and the description given
    // here names the field in the error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_state, "field 'llChooseState' and method 'onClick'");
    target.llChooseState = Utils.castView(view, R.id.ll_choose_state, "field 'llChooseState'", MenuButton.class);
    viewChooseState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views have no click handling, so each is found and cast in one step and not kept here.
    target.flListContainer = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'flListContainer'", FrameLayout.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mlwListFilter = Utils.findRequiredViewAsType(source, R.id.mlw_list_filter, "field 'mlwListFilter'", MenuListWindow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.llChooseState = null;
    target.llSearch = null;
    target.flListContainer = null;
    target.flStatus = null;
    target.tvSum = null;
    target.tvTitle = null;
    target.mlwListFilter = null;

    // The listeners are removed so the views no longer call into the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewChooseState.setOnClickListener(null);
    viewChooseState = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    this.target = null;
  }
}
