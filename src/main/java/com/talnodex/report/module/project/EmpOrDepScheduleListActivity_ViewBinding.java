/*
 * Connects EmpOrDepScheduleListActivity's @BindView fields to views found under a source view, and
 * routes clicks on six of them to the activity's onClick. The constructor looks up each required
 * view, casts it to the field's type and assigns it. For each clickable view it also installs a
 * listener and keeps the view in a private field. unbind later nulls every target field, detaches
 * those six listeners and drops the target, and it can run only once.
 */
package com.talnodex.report.module.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class EmpOrDepScheduleListActivity_ViewBinding<T extends EmpOrDepScheduleListActivity> implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Clickable views are kept here so unbind can remove their listeners even after the target
     * fields are cleared.
     */
    private View topLeftView;
    private View bidaView;
    private View stateView;
    private View searchView;
    private View searchPeopleView;
    private View siftMaskView;

    @UiThread
    public EmpOrDepScheduleListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View topLeftImgBtnView = Utils.findRequiredView(source, R.id.top_left_imgBtn, "field 'topLeftImgBtn' and method 'onClick'");
        target.topLeftImgBtn = Utils.castView(topLeftImgBtnView, R.id.top_left_imgBtn, "field 'topLeftImgBtn'", TextView.class);
        topLeftView = topLeftImgBtnView;
        // DebouncingOnClickListener drops a click that follows another too quickly. It then
        // forwards the view to the activity's onClick, which switches on the view id.
        topLeftImgBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.tvDatedesc = Utils.findRequiredViewAsType(source, R.id.tv_datedesc, "field 'tvDatedesc'", TextView.class);

        View bidaIvView = Utils.findRequiredView(source, R.id.bida_iv, "field 'bidaIv' and method 'onClick'");
        target.bidaIv = Utils.castView(bidaIvView, R.id.bida_iv, "field 'bidaIv'", ImageView.class);
        bidaView = bidaIvView;
        bidaIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);

        View llChooseStateView = Utils.findRequiredView(source, R.id.ll_choose_state, "field 'llChooseState' and method 'onClick'");
        target.llChooseState = Utils.castView(llChooseStateView, R.id.ll_choose_state, "field 'llChooseState'", LinearLayout.class);
        stateView = llChooseStateView;
        llChooseStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View llSearchView = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
        target.llSearch = Utils.castView(llSearchView, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        searchView = llSearchView;
        llSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);

        View llSearchPeopleView = Utils.findRequiredView(source, R.id.ll_search_people, "field 'llSearchPeople' and method 'onClick'");
        target.llSearchPeople = Utils.castView(llSearchPeopleView, R.id.ll_search_people, "field 'llSearchPeople'", LinearLayout.class);
        searchPeopleView = llSearchPeopleView;
        llSearchPeopleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", ListView.class);

        View siftZhezhaoView = Utils.findRequiredView(source, R.id.sift_zhezhao, "field 'siftZhezhao' and method 'onClick'");
        // No cast is needed because siftZhezhao is declared as a plain View.
        target.siftZhezhao = siftZhezhaoView;
        siftMaskView = siftZhezhaoView;
        siftZhezhaoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.popFragment = Utils.findRequiredViewAsType(source, R.id.popFragment, "field 'popFragment'", FrameLayout.class);
        target.llSheduleShowTypeList = Utils.findRequiredViewAsType(source, R.id.ll_shedule_show_type_list, "field 'llSheduleShowTypeList'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing later on the nulled listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topLeftImgBtn = null;
        target.topActivityName = null;
        target.tvDatedesc = null;
        target.bidaIv = null;
        target.rlTitle = null;
        target.tvState = null;
        target.llChooseState = null;
        target.llSearch = null;
        target.tvFilter = null;
        target.llSearchPeople = null;
        target.controlLayout = null;
        target.rvList = null;
        target.siftZhezhao = null;
        target.popFragment = null;
        target.llSheduleShowTypeList = null;

        // Removing the listeners means the views no longer hold anonymous listeners that reference
        // the activity.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        bidaView.setOnClickListener(null);
        bidaView = null;
        stateView.setOnClickListener(null);
        stateView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        searchPeopleView.setOnClickListener(null);
        searchPeopleView = null;
        siftMaskView.setOnClickListener(null);
        siftMaskView = null;

        this.target = null;
    }
}
