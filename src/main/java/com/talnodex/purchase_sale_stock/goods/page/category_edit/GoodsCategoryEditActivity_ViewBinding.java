/*
 * Binds GoodsCategoryEditActivity's views and clicks. The constructor finds each view in source by
 * id, casts it into the matching activity field, and gives the category, save, delete and back
 * views a debouncing listener that forwards to the activity's single onClick. The four clicked
 * views are also kept here so unbind can detach their listeners. unbind nulls every field and
 * listener and then target, so a second call throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCategoryEditActivity_ViewBinding<T extends GoodsCategoryEditActivity> implements Unbinder {
  protected T target;

  /**
   * viewCategory, viewSave, viewDelete and viewBack exist only so unbind can remove their
   * listeners.
   */
  private View viewCategory;

  private View viewSave;

  private View viewDelete;

  private View viewBack;

  @UiThread
  public GoodsCategoryEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from source, with the quoted field or method
    // name in the message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onClick'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    viewCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDeleteDesc = Utils.findRequiredViewAsType(source, R.id.tv_delete_desc, "field 'tvDeleteDesc'", TextView.class);
    target.tvCategoryRightArrow = Utils.findRequiredViewAsType(source, R.id.tv_category_right_arrow, "field 'tvCategoryRightArrow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Back has no field in the activity; only its listener is wired, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it twice fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.tvCategory = null;
    target.tvSave = null;
    target.tvDelete = null;
    target.tvDeleteDesc = null;
    target.tvCategoryRightArrow = null;
    target.tvTitle = null;

    // Each listener is removed before the reference is dropped, so the views no longer hold a
    // listener that points at the activity.
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
