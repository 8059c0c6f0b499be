/*
 * Binds seven view fields of a CommodityUnitsListActivity and sends clicks on the top left and top
 * right texts to its onClick. The other five views are bound without listeners. unbind clears
 * those fields, detaches the two listeners and drops the target, and a second call throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityUnitsListActivity_ViewBinding<T extends CommodityUnitsListActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which is what the guard in unbind checks.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields are nulled.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  /**
   * Must run on the UI thread; a missing id or a view of the wrong type makes the lookup fail with
   * the quoted field description.
   */
  @UiThread
  public CommodityUnitsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    // These views are bound only, so lookup and cast are done in one call.
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.rvTags = null;
    target.etSearch = null;

    // Listeners are removed through the kept references, since the target fields were already set
    // to null above.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;

    this.target = null;
  }
}
