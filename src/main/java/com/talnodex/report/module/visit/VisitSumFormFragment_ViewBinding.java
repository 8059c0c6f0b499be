/*
 * Connects VisitSumFormFragment to its layout, using ButterKnife's generated binding form. The
 * constructor runs from ButterKnife.bind in onCreateView: it looks up the nine views by id and
 * assigns them to the fragment's fields. unbind runs from onDestroyView, sets those fields back to
 * null and releases the target. It can succeed only once per binding.
 */
package com.talnodex.report.module.visit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ObservableHoriScrollView;

public class VisitSumFormFragment_ViewBinding<T extends VisitSumFormFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VisitSumFormFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.corner = Utils.findRequiredViewAsType(source, R.id.corner, "field 'corner'", TextView.class);
    target.topTitleScroll = Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'topTitleScroll'", ObservableHoriScrollView.class);
    target.lvLeftTitle = Utils.findRequiredViewAsType(source, R.id.lv_left_title, "field 'lvLeftTitle'", ListView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.ohsvContent = Utils.findRequiredViewAsType(source, R.id.ohsv_content, "field 'ohsvContent'", ObservableHoriScrollView.class);
    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_topTitle, "field 'llTopTitle'", LinearLayout.class);
    target.visitSummary = Utils.findRequiredViewAsType(source, R.id.visitSummary, "field 'visitSummary'", TextView.class);
    target.visitDetail = Utils.findRequiredViewAsType(source, R.id.visitDetail, "field 'visitDetail'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.corner = null;
    target.topTitleScroll = null;
    target.lvLeftTitle = null;
    target.lvContent = null;
    target.ohsvContent = null;
    target.llTopTitle = null;
    target.visitSummary = null;
    target.visitDetail = null;
    target.llBottom = null;

    // Clearing the target marks this binding as used, which is what the check above relies on.
    this.target = null;
  }
}
