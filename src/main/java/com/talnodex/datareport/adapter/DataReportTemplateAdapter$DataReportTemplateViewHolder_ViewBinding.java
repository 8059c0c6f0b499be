/*
 * Fills a template row's view fields from its item view by id and clears them again on unbind, so
 * each row widget is looked up once per holder.
 */
package com.talnodex.datareport.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataReportTemplateAdapter$DataReportTemplateViewHolder_ViewBinding<T extends DataReportTemplateAdapter.DataReportTemplateViewHolder>
implements Unbinder{
  protected T target;

  @UiThread
  public DataReportTemplateAdapter$DataReportTemplateViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout; the string names the field in
    // that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.ivHeaderCover = Utils.findRequiredViewAsType(source, R.id.iv_header_cover, "field 'ivHeaderCover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'desc1'", TextView.class);
    target.desc2 = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'desc2'", TextView.class);
    target.llNameContent = Utils.findRequiredViewAsType(source, R.id.ll_name_content, "field 'llNameContent'", LinearLayout.class);
    target.namePerDot = Utils.findRequiredViewAsType(source, R.id.name_per_dot, "field 'namePerDot'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", RelativeLayout.class);
    // line needs no cast, so it is taken as a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.ivHeaderCover = null;
    target.name = null;
    target.desc1 = null;
    target.desc2 = null;
    target.llNameContent = null;
    target.namePerDot = null;
    target.itemContent = null;
    target.line = null;

    this.target = null;
  }
}
