/*
 * Wires a grid cell's views to its ImageSelectorActivity.ViewHolder with Butter Knife. The
 * constructor finds the imgQueue image and the imgQueueMultiSelected checkbox in the cell and
 * stores them into the holder. It forwards clicks to onClick and check changes to
 * onCheckedChanged. Both views are also kept in fields, so unbind can detach their listeners
 * before dropping every reference.
 */
package com.talnodex.picselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

// Generated code from Butter Knife. Do not modify!
public class ImageSelectorActivity$ViewHolder_ViewBinding<T extends ImageSelectorActivity.ViewHolder> implements Unbinder {
  protected T target;

  private View imgQueueView;

  private View imgQueueMultiSelectedView;

  @UiThread
  public ImageSelectorActivity$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the cell layout lacks this id, so the layout and the holder's fields must stay in
    // step.
    view = Utils.findRequiredView(source, R.id.imgQueue, "field 'imgQueue' and method 'onClick'");
    target.imgQueue = Utils.castView(view, R.id.imgQueue, "field 'imgQueue'", ImageView.class);
    imgQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgQueueMultiSelected, "field 'imgQueueMultiSelected' and method 'onCheckedChanged'");
    target.imgQueueMultiSelected = Utils.castView(view, R.id.imgQueueMultiSelected, "field 'imgQueueMultiSelected'", CheckBox.class);
    imgQueueMultiSelectedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgQueue = null;
    target.imgQueueMultiSelected = null;

    imgQueueView.setOnClickListener(null);
    imgQueueView = null;
    ((CompoundButton) imgQueueMultiSelectedView).setOnCheckedChangeListener(null);
    imgQueueMultiSelectedView = null;

    this.target = null;
  }
}
