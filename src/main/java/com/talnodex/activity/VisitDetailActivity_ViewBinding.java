/*
 * Connects each view field of VisitDetailActivity to the view in the given root that has the
 * matching resource id, and clears those fields again on unbind. The constructor does all the
 * lookups at once, and each one must succeed. unbind nulls the same fields in the same order and
 * then drops target. A field added to the activity for binding needs a matching line in both
 * places. A second unbind is rejected because target is already null.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.talnodex.widget.widget.AutoEllipsisTextView;

public class VisitDetailActivity_ViewBinding<T extends VisitDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is set by the constructor and cleared at the end of
   * unbind, and the double-unbind guard relies on that.
   */
  protected T target;

  @UiThread
  public VisitDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id, casts the result to the class
    // given and throws if the id is missing. The quoted text names the field in that error. A
    // layout that puts a different widget type under one of these ids fails here, on creation,
    // rather than at first use.
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    // findRequiredView returns the view without a cast, so these fields take whatever view the
    // layout holds under those ids. It still throws if the id is absent.
    target.vLine0 = Utils.findRequiredView(source, R.id.linein0, "field 'vLine0'");
    target.vLine1 = Utils.findRequiredView(source, R.id.linein1, "field 'vLine1'");
    target.vLine2 = Utils.findRequiredView(source, R.id.linein2, "field 'vLine2'");
    target.vLineBelowCrmProject = Utils.findRequiredView(source, R.id.linebelowcrmproject, "field 'vLineBelowCrmProject'");
    target.vH5Loading = Utils.findRequiredView(source, R.id.h5_loading, "field 'vH5Loading'");
    // Ids are matched by their resource names exactly as written, and these need not match the
    // field name (for example, ll_attahment feeds llAttachment). Renaming an id in the layout must
    // be mirrored on this line.
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.ll_attahment, "field 'llAttachment'", LinearLayout.class);
    target.tvAttachment = Utils.findRequiredViewAsType(source, R.id.tv_attachment, "field 'tvAttachment'", TextView.class);
    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.rv_attachment, "field 'rvAttachment'", RecyclerView.class);
    target.llDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_detaibottom, "field 'llDetailBottom'", LinearLayout.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'tvDetailTitle'", TextView.class);
    target.ivDetailTitleTag = Utils.findRequiredViewAsType(source, R.id.detail_title_tag, "field 'ivDetailTitleTag'", ImageView.class);
    target.tvDetailTime = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'tvDetailTime'", TextView.class);
    target.tvDetailRepeat = Utils.findRequiredViewAsType(source, R.id.detail_repeat, "field 'tvDetailRepeat'", TextView.class);
    target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.tv_route_name, "field 'tvRouteName'", TextView.class);
    // The layout must declare a ClickableLinksTextView, or a subclass of it, at detail_desc, or
    // the cast in this lookup fails.
    target.tvDetailDesc = Utils.findRequiredViewAsType(source, R.id.detail_desc, "field 'tvDetailDesc'", ClickableLinksTextView.class);
    target.llDetailAddress = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'llDetailAddress'", LinearLayout.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.llDetailEmp = Utils.findRequiredViewAsType(source, R.id.detail_emp, "field 'llDetailEmp'", LinearLayout.class);
    // tvExecutors, tvRelationPro and tvRelationCrmPro are cast to AutoEllipsisTextView, so the
    // layout has to use that widget for tv_exectors, tv_relationpro and tv_relationcrmpro.
    target.tvExecutors = Utils.findRequiredViewAsType(source, R.id.tv_exectors, "field 'tvExecutors'", AutoEllipsisTextView.class);
    target.rlDetailProject = Utils.findRequiredViewAsType(source, R.id.detail_project, "field 'rlDetailProject'", RelativeLayout.class);
    target.rlDetailCrmProject = Utils.findRequiredViewAsType(source, R.id.detail_crmproject, "field 'rlDetailCrmProject'", RelativeLayout.class);
    target.rlDetailCustomer = Utils.findRequiredViewAsType(source, R.id.detail_customer, "field 'rlDetailCustomer'", RelativeLayout.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvRelationPro = Utils.findRequiredViewAsType(source, R.id.tv_relationpro, "field 'tvRelationPro'", AutoEllipsisTextView.class);
    target.tvRelationCrmPro = Utils.findRequiredViewAsType(source, R.id.tv_relationcrmpro, "field 'tvRelationCrmPro'", AutoEllipsisTextView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    target.flDetailOper = Utils.findRequiredViewAsType(source, R.id.detail_oper, "field 'flDetailOper'", FrameLayout.class);
    target.llDetailOper1 = Utils.findRequiredViewAsType(source, R.id.detail_oper1, "field 'llDetailOper1'", LinearLayout.class);
    target.tvDetailOper2 = Utils.findRequiredViewAsType(source, R.id.detail_oper2, "field 'tvDetailOper2'", TextView.class);
    target.llOper2 = Utils.findRequiredViewAsType(source, R.id.ll_oper2, "field 'llOper2'", LinearLayout.class);
    target.ivOperLoading = Utils.findRequiredViewAsType(source, R.id.iv_operloading, "field 'ivOperLoading'", ImageView.class);
    target.tvOperOk = Utils.findRequiredViewAsType(source, R.id.tv_oper_ok, "field 'tvOperOk'", TextView.class);
    target.tvOperCancel = Utils.findRequiredViewAsType(source, R.id.tv_oper_cancel, "field 'tvOperCancel'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.rlDetailTop = Utils.findRequiredViewAsType(source, R.id.detail_top, "field 'rlDetailTop'", RelativeLayout.class);
    target.tvTopLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'tvTopLeftText'", TextView.class);
    target.tvTopActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tvTopActivityName'", TextView.class);
    target.ivTopRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'ivTopRightText'", ImageView.class);
    target.lvHistories = Utils.findRequiredViewAsType(source, R.id.history_list_view, "field 'lvHistories'", ListView.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'svScroll'", ScrollView.class);
    target.tvDetailComp = Utils.findRequiredViewAsType(source, R.id.detail_comp, "field 'tvDetailComp'", TextView.class);
    target.llVisitRecord = Utils.findRequiredViewAsType(source, R.id.ll_visit_record, "field 'llVisitRecord'", LinearLayout.class);
    target.llVisitNotStart = Utils.findRequiredViewAsType(source, R.id.ll_visit_not_started, "field 'llVisitNotStart'", LinearLayout.class);
    target.llVisitLocTime = Utils.findRequiredViewAsType(source, R.id.ll_visit_loc_time, "field 'llVisitLocTime'", LinearLayout.class);
    target.tvEndVisit = Utils.findRequiredViewAsType(source, R.id.tv_end_visit, "field 'tvEndVisit'", TextView.class);
    target.tvVisitLocStartDetail = Utils.findRequiredViewAsType(source, R.id.tv_visit_loc_start_detail, "field 'tvVisitLocStartDetail'", TextView.class);
    target.tvVisitLocEndDetail = Utils.findRequiredViewAsType(source, R.id.tv_visit_loc_end_detail, "field 'tvVisitLocEndDetail'", TextView.class);
    target.tvVisitTimeCounter = Utils.findRequiredViewAsType(source, R.id.tv_visit_time_counter, "field 'tvVisitTimeCounter'", TextView.class);
  }

  /**
   * A subclass that overrides unbind must call this version so that these fields are still
   * cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, this.target is null, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views once binding ends. Every
    // field assigned in the constructor is cleared here.
    target.ivAddress = null;
    target.vLine0 = null;
    target.vLine1 = null;
    target.vLine2 = null;
    target.vLineBelowCrmProject = null;
    target.vH5Loading = null;
    target.llAttachment = null;
    target.tvAttachment = null;
    target.rvAttachment = null;
    target.llDetailBottom = null;
    target.tvDetailTitle = null;
    target.ivDetailTitleTag = null;
    target.tvDetailTime = null;
    target.tvDetailRepeat = null;
    target.tvRouteName = null;
    target.tvDetailDesc = null;
    target.llDetailAddress = null;
    target.tvPlace = null;
    target.llDetailEmp = null;
    target.tvExecutors = null;
    target.rlDetailProject = null;
    target.rlDetailCrmProject = null;
    target.rlDetailCustomer = null;
    target.tvProject = null;
    target.tvRelationPro = null;
    target.tvRelationCrmPro = null;
    target.tvCustomer = null;
    target.flDetailOper = null;
    target.llDetailOper1 = null;
    target.tvDetailOper2 = null;
    target.llOper2 = null;
    target.ivOperLoading = null;
    target.tvOperOk = null;
    target.tvOperCancel = null;
    target.flContainer = null;
    target.rlDetailTop = null;
    target.tvTopLeftText = null;
    target.tvTopActivityName = null;
    target.ivTopRightText = null;
    target.lvHistories = null;
    target.svScroll = null;
    target.tvDetailComp = null;
    target.llVisitRecord = null;
    target.llVisitNotStart = null;
    target.llVisitLocTime = null;
    target.tvEndVisit = null;
    target.tvVisitLocStartDetail = null;
    target.tvVisitLocEndDetail = null;
    target.tvVisitTimeCounter = null;

    // Cleared last, after all the fields, so the guard above recognises any later call as a
    // repeat.
    this.target = null;
  }
}
