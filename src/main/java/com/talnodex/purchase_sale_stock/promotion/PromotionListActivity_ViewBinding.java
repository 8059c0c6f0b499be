/*
 * Links PromotionListActivity's annotated fields to views found in a source view and routes taps
 * on the three menu buttons to onViewClicked. The constructor fills every field and attaches
 * debounced click listeners. It keeps the button views so that unbind can detach those listeners
 * later. unbind clears the fields and listeners and throws if called a second time.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PromotionListActivity_ViewBinding<T extends PromotionListActivity> implements Unbinder {

  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View mbLeftView;

  private View mbMiddleView;

  private View mbRightView;

  @UiThread
  public PromotionListActivity_ViewBinding(final T target, View source) {

    this.target = target;

    View view;
    // findRequiredView fails if the view is absent from source. The description string names the
    // field and the method in that failure message.
    view = Utils.findRequiredView(source, R.id.mb_left, "field 'mbLeft' and method 'onViewClicked'");
    target.mbLeft = Utils.castView(view, R.id.mb_left, "field 'mbLeft'", MenuButton.class);
    mbLeftView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_middle, "field 'mbMiddle' and method 'onViewClicked'");
    target.mbMiddle = Utils.castView(view, R.id.mb_middle, "field 'mbMiddle'", MenuButton.class);
    mbMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_right, "field 'mbRight' and method 'onViewClicked'");
    target.mbRight = Utils.castView(view, R.id.mb_right, "field 'mbRight'", MenuButton.class);
    mbRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });
    // Views without click handlers only need a lookup and a type check.
    target.flFragmentContainer =
        Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.mlwLeft = Utils.findRequiredViewAsType(source, R.id.mlw_left, "field 'mlwLeft'", MenuListWindow.class);
    target.mlwMiddle = Utils.findRequiredViewAsType(source, R.id.mlw_middle, "field 'mlwMiddle'", MenuListWindow.class);
    target.mlwRight = Utils.findRequiredViewAsType(source, R.id.mlw_right, "field 'mlwRight'", MenuListWindow.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
  }

  @CallSuper
  @Override public void unbind() {

    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mbLeft = null;
    target.mbMiddle = null;
    target.mbRight = null;
    target.flFragmentContainer = null;
    target.flStatus = null;
    target.mlwLeft = null;
    target.mlwMiddle = null;
    target.mlwRight = null;
    target.mTitleBar = null;

    // Detaching the listeners means the buttons no longer hold the activity through the anonymous
    // listeners.
    mbLeftView.setOnClickListener(null);
    mbLeftView = null;

    mbMiddleView.setOnClickListener(null);
    mbMiddleView = null;

    mbRightView.setOnClickListener(null);
    mbRightView = null;

    this.target = null;
  }
}
