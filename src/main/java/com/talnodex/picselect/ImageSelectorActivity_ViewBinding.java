/*
 * Binds the picker activity's views for Butter Knife. The grid, the commit, original and preview
 * controls, the title and the back text are found in the layout and stored into the activity's
 * fields. Commit and preview clicks go to onClick and onPerview, and a change of the original
 * checkbox goes to onCheckedChanged with only the new state. unbind clears those fields and the
 * listeners on the three interactive views, and may be called only once.
 */
package com.talnodex.picselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

// Generated code from Butter Knife. Do not modify!
public class ImageSelectorActivity_ViewBinding<T extends ImageSelectorActivity> implements Unbinder {
  protected T target;

  private View commitView;

  private View originalView;

  private View previewView;

  @UiThread
  public ImageSelectorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts the view, and fails if the id is missing or
    // has another type. It is used for views that take no listener.
    target.gridGallery = Utils.findRequiredViewAsType(source, R.id.gridGallery, "field 'gridGallery'", GridView.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onClick'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.original, "field 'mOriginal' and method 'onCheckedChanged'");
    target.mOriginal = Utils.castView(view, R.id.original, "field 'mOriginal'", CheckBox.class);
    originalView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The activity's handler takes only the boolean, so the button argument is dropped here.
        target.onCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "field 'mPreview' and method 'onPerview'");
    target.mPreview = Utils.castView(view, R.id.preview, "field 'mPreview'", Button.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPerview(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'mTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'back'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridGallery = null;
    target.mCommit = null;
    target.mOriginal = null;
    target.mPreview = null;
    target.mTitle = null;
    target.back = null;

    commitView.setOnClickListener(null);
    commitView = null;
    ((CompoundButton) originalView).setOnCheckedChangeListener(null);
    originalView = null;
    previewView.setOnClickListener(null);
    previewView = null;

    this.target = null;
  }
}
