/*
 * Connects FileChooseActivity's annotated fields to views in the given layout and wires the
 * selected button, the top-left label and the close label to ok, onClick and close. Each required
 * view is looked up by id and cast, failing if it is absent or of another type. unbind reverses
 * every step by clearing the fields and listeners, and may run only once.
 */
package com.talnodex.filechooser.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FileChooseActivity_ViewBinding<T extends FileChooseActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so unbind can remove their listeners after the activity fields are
   * cleared.
   */
  private View viewSelected;

  private View viewTopLeftText;

  private View viewTvClose;

  @UiThread
  public FileChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.selected, "field 'selected' and method 'ok'");
    target.selected = Utils.castView(view, R.id.selected, "field 'selected'", Button.class);
    viewSelected = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // ok twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ok();
      }
    });
    target.operate = Utils.findRequiredViewAsType(source, R.id.operate, "field 'operate'", RelativeLayout.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.alreadySelect = Utils.findRequiredViewAsType(source, R.id.already_select, "field 'alreadySelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'close'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fileList = null;
    target.selected = null;
    target.operate = null;
    target.topActivityName = null;
    target.topLeftText = null;
    target.alreadySelect = null;
    target.tvClose = null;

    viewSelected.setOnClickListener(null);
    viewSelected = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;

    // Clearing target last marks this binding as spent.
    this.target = null;
  }
}
