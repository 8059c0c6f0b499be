/*
 * Links the template list screen's toolbar and list views from a root view into the activity's
 * fields, routes clicks on the left toolbar text to the activity's onClick, and undoes both in
 * unbind.
 */
package com.talnodex.datareport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataReportTemplateListActivity_ViewBinding<T extends DataReportTemplateListActivity>
implements Unbinder{
  protected T target;
  private View viewTopLeftText;

  @UiThread
  public DataReportTemplateListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    // Kept so unbind can remove the click listener it installs.
    viewTopLeftText = view;
    // Each click on the left text calls target.onClick, which finishes the screen with its result.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.templatelist = Utils.findRequiredViewAsType(source, R.id.templatelist, "field 'templatelist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.templatelist = null;

    // Removing the listener stops the view from keeping the activity reachable after unbind.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
