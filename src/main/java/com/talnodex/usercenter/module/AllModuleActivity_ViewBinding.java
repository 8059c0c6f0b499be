/*
 * Connects an AllModuleActivity to the views inside source. Each field is found by id and cast to
 * its declared type, and the two header containers get click listeners that call onBackClick and
 * onRightClick. The dark and light cover colors are resolved against the context's theme. unbind
 * reverses this by nulling the view fields, removing both click listeners and dropping the target,
 * and it may run only once.
 */
package com.talnodex.usercenter.module;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AllModuleActivity_ViewBinding<T extends AllModuleActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this container.
   */
  private View viewLeftContainer;

  private View viewRightContainer;

  @UiThread
  public AllModuleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is passed to Utils to name the field or method the lookup and cast
    // are for.
    view = Utils.findRequiredView(source, R.id.back_image, "field 'mBackImage'");
    target.mBackImage = Utils.castView(view, R.id.back_image, "field 'mBackImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_text, "field 'mBackText'");
    target.mBackText = Utils.castView(view, R.id.back_text, "field 'mBackText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_text, "field 'mRightText'");
    target.mRightText = Utils.castView(view, R.id.right_text, "field 'mRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_image, "field 'mRightImage'");
    target.mRightImage = Utils.castView(view, R.id.right_image, "field 'mRightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = Utils.castView(view, R.id.list_view, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.left_container, "method 'onBackClick'");
    viewLeftContainer = view;
    // A debouncing listener delivers the click to the activity; the left container is wired to
    // onBackClick, the right one to onRightClick below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_container, "method 'onRightClick'");
    viewRightContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Colors are resolved with the theme, so a themed color resource yields the value the
    // activity's theme selects.
    target.dark = ResourcesCompat.getColor(res, R.color.all_module_cover_dark, theme);
    target.light = ResourcesCompat.getColor(res, R.color.all_module_cover_light, theme);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImage = null;
    target.mBackText = null;
    target.mTitle = null;
    target.mRightText = null;
    target.mRightImage = null;
    target.mListView = null;

    // Removing the listeners drops their references to the target activity.
    viewLeftContainer.setOnClickListener(null);
    viewLeftContainer = null;
    viewRightContainer.setOnClickListener(null);
    viewRightContainer = null;

    this.target = null;
  }
}
