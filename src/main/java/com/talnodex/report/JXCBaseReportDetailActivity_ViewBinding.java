/*
 * Binds the views of a report-detail layout to fields of the target activity and wires a debounced
 * refresh click, then undoes both in unbind. The constructor looks up each view under the given
 * source view and stores it straight into the target's field. unbind nulls those fields, detaches
 * the listener and drops the target reference, so one binding instance can be unbound only once.
 * Subclasses for specific report screens call this constructor first and reach unbind through
 * super, as the @CallSuper marker on unbind requires.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.DrawableFormView;
import com.talnodex.report.view.FormView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ObservableScrollView;
import com.talnodex.report.view.OnScrollNestedScrollView;

public class JXCBaseReportDetailActivity_ViewBinding<T extends JXCBaseReportDetailActivity> implements Unbinder {
  /**
   * Lets unbind reach the activity; unbind sets it to null at its end, and that is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener set in the constructor.
   */
  private View tvClickRefreshView;

  @UiThread public JXCBaseReportDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // An optional lookup returns null when the id is absent, so these fields may be null in the
    // activity and a report layout can leave them out. A view that is present but of another class
    // still fails the cast.
    target.mTvTopLeft = Utils.findOptionalViewAsType(source, R.id.tv_top_left, "field 'mTvTopLeft'", TextView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.top_activity_name, "field 'mTvTitle'", TextView.class);
    // A required lookup: the layout must contain iv_menu_pop, or construction throws an
    // IllegalStateException naming the field given in the quoted text.
    target.ivMenuPop = Utils.findRequiredViewAsType(source, R.id.iv_menu_pop, "field 'ivMenuPop'", ImageView.class);
    target.mHsvTop = Utils.findOptionalViewAsType(source, R.id.topTitleScroll, "field 'mHsvTop'", ObservableHoriScrollView.class);
    target.mSvLeft = Utils.findOptionalViewAsType(source, R.id.leftTitleScroll, "field 'mSvLeft'", ObservableScrollView.class);
    target.mSvContent = Utils.findOptionalViewAsType(source, R.id.contentScroll, "field 'mSvContent'", ObservableScrollView.class);
    target.mHsvContent = Utils.findOptionalViewAsType(source, R.id.contentHScroll, "field 'mHsvContent'", ObservableHoriScrollView.class);
    target.mTvCorner = Utils.findOptionalViewAsType(source, R.id.corner, "field 'mTvCorner'", TextView.class);
    target.mFvtop = Utils.findOptionalViewAsType(source, R.id.topTitle, "field 'mFvtop'", DrawableFormView.class);
    target.mFvLeft = Utils.findOptionalViewAsType(source, R.id.leftTitle, "field 'mFvLeft'", FormView.class);
    target.mFvTable = Utils.findOptionalViewAsType(source, R.id.myTable, "field 'mFvTable'", FormView.class);
    target.mHsvTitleTop = Utils.findOptionalViewAsType(source, R.id.title_topTitleScroll, "field 'mHsvTitleTop'", ObservableHoriScrollView.class);
    // Plain findViewById returns an untyped View, null when absent, with no type check and no
    // required check.
    target.view = source.findViewById(R.id.rl_parent_form);
    target.titleView = source.findViewById(R.id.rl_parent_form_title);
    target.mTitleTvCorner = Utils.findOptionalViewAsType(source, R.id.title_corner, "field 'mTitleTvCorner'", TextView.class);
    target.mTitleFvtop = Utils.findOptionalViewAsType(source, R.id.title_topTitle, "field 'mTitleFvtop'", DrawableFormView.class);
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", OnScrollNestedScrollView.class);
    target.click_refresh_parent = source.findViewById(R.id.click_refresh_parent);
    target.tv_sift_time = Utils.findOptionalViewAsType(source, R.id.tv_sift_time, "field 'tv_sift_time'", TextView.class);
    target.tv_sift_second = Utils.findOptionalViewAsType(source, R.id.tv_sift_status, "field 'tv_sift_second'", TextView.class);
    target.tv_sift_third = Utils.findOptionalViewAsType(source, R.id.tv_sift_sift, "field 'tv_sift_third'", TextView.class);
    target.sift_zhezhao = source.findViewById(R.id.sift_zhezhao);
    View view;
    // The refresh view is required; the quoted text names the bound method so a missing view
    // produces a clear error.
    view = Utils.findRequiredView(source, R.id.tv_click_refresh, "method 'onRefreshClick'");
    tvClickRefreshView = view;
    // A DebouncingOnClickListener ignores further clicks on any such listener until the main
    // thread runs its reset, so a quick double tap calls onRefreshClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // A second call reaches this throw because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvTopLeft = null;
    target.mTvTitle = null;
    target.ivMenuPop = null;
    target.mHsvTop = null;
    target.mSvLeft = null;
    target.mSvContent = null;
    target.mHsvContent = null;
    target.mTvCorner = null;
    target.mFvtop = null;
    target.mFvLeft = null;
    target.mFvTable = null;
    target.mHsvTitleTop = null;
    target.view = null;
    target.titleView = null;
    target.mTitleTvCorner = null;
    target.mTitleFvtop = null;
    target.nestedScrollView = null;
    target.click_refresh_parent = null;
    target.tv_sift_time = null;
    target.tv_sift_second = null;
    target.tv_sift_third = null;
    target.sift_zhezhao = null;

    // Removing the listener also drops the anonymous class, which holds the activity, from the
    // view.
    tvClickRefreshView.setOnClickListener(null);
    tvClickRefreshView = null;

    this.target = null;
  }
}
