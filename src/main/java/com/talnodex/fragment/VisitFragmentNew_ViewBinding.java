/*
 * Connects a VisitFragmentNew subclass to its inflated layout. The constructor looks up each view
 * by resource id, stores it in the matching field of the target, and routes ten clickable views to
 * the target's single onClick through debouncing listeners. The raw references to those ten views
 * are kept on this object, so unbind can remove their listeners after the target's own fields are
 * cleared. The constructor must run once the layout is inflated. unbind may be called only once,
 * because a second call throws.
 */
package com.talnodex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdateNotifyBannerView;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.widget.NestedListView;

/**
 * The type parameter lets the same binder fill fields declared on VisitFragmentNew for any
 * subclass instance.
 */
public class VisitFragmentNew_ViewBinding<T extends VisitFragmentNew> implements Unbinder {
    /**
     * Stays set from construction until unbind. Its being null is the marker that bindings were
     * already cleared.
     */
    protected T target;
    /**
     * This field and the nine below hold only views that got a click listener, so unbind can still
     * reach them to detach it.
     */
    private View viewReportLayout;
    private View viewFocusLayout;
    private View viewSelfTitle;
    private View viewSubVisitTitle;
    private View viewFilterButton;
    private View viewChooseState;
    private View viewSearchPeople;
    private View viewSearch;
    private View viewSiftZhezhao;
    private View viewCreatSchedule;

    /**
     * Every id used below must exist under source. findRequiredView throws when an id is absent,
     * and the quoted description is what appears in that error to name the field and method.
     */
    @UiThread
    public VisitFragmentNew_ViewBinding(final T target, View source) {
        this.target = target;
        // Clickable views are found and cast in two steps because the uncast View is also kept and
        // given a listener. Plain fields use findRequiredViewAsType, which combines both steps.
        View view = Utils.findRequiredView(source, R.id.report_layout, "field 'reportLayout' and method 'onClick'");
        target.reportLayout = Utils.castView(view, R.id.report_layout, "field 'reportLayout'", LinearLayout.class);
        this.viewReportLayout = view;
        // Butter Knife's DebouncingOnClickListener drops a click that arrives before the main
        // thread re-enables clicks after the previous one, so rapid double taps reach onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All ten listeners call the same target.onClick, so that method must tell the
                // views apart, for example by v.getId(). The anonymous class captures target,
                // which is why unbind detaches it.
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.focus_layout, "field 'focusLayout' and method 'onClick'");
        target.focusLayout = Utils.castView(view2, R.id.focus_layout, "field 'focusLayout'", LinearLayout.class);
        this.viewFocusLayout = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cast checks the view's class. If the layout declares a TextView here but the id
        // points to another widget type, binding fails with an exception instead of a later
        // ClassCastException.
        target.queryLabel = Utils.findRequiredViewAsType(source, R.id.query_label, "field 'queryLabel'", TextView.class);
        target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", ImageView.class);
        target.ivTopQuery = Utils.findRequiredViewAsType(source, R.id.iv_top_query, "field 'ivTopQuery'", CheckBox.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_selftitle, "field 'tvSelftitle' and method 'onClick'");
        target.tvSelftitle = Utils.castView(view3, R.id.tv_selftitle, "field 'tvSelftitle'", TextView.class);
        this.viewSelfTitle = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No type is requested, so the field receives whatever view the layout holds under this
        // id.
        target.rlSubTitle = Utils.findRequiredView(source, R.id.rl_sub_title, "field 'rlSubTitle'");
        View view4 = Utils.findRequiredView(source, R.id.subVisitTitle, "field 'subVisitTitle' and method 'onClick'");
        target.subVisitTitle = Utils.castView(view4, R.id.subVisitTitle, "field 'subVisitTitle'", TextView.class);
        this.viewSubVisitTitle = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        // Like rlSubTitle, this divider is bound as a plain View, so its layout element can be any
        // widget.
        target.dividerLineTop = Utils.findRequiredView(source, R.id.divider_line_top, "field 'dividerLineTop'");
        target.plansum = Utils.findRequiredViewAsType(source, R.id.plansum, "field 'plansum'", TextView.class);
        target.loadingProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'loadingProgressbar'", ProgressBar.class);
        View view5 = Utils.findRequiredView(source, R.id.filterButton, "field 'filterButton' and method 'onClick'");
        target.filterButton = Utils.castView(view5, R.id.filterButton, "field 'filterButton'", TextView.class);
        this.viewFilterButton = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.dividerLine01 = Utils.findRequiredView(source, R.id.divider_line_01, "field 'dividerLine01'");
        target.tvMoreContents = Utils.findRequiredViewAsType(source, R.id.tv_more_contents, "field 'tvMoreContents'", TextView.class);
        target.ivNetErr = Utils.findRequiredViewAsType(source, R.id.iv_net_err, "field 'ivNetErr'", ImageView.class);
        target.tvVisit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'tvVisit'", TextView.class);
        target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tvTask'", TextView.class);
        target.tvMeet = Utils.findRequiredViewAsType(source, R.id.tv_meet, "field 'tvMeet'", TextView.class);
        target.tvTrain = Utils.findRequiredViewAsType(source, R.id.tv_train, "field 'tvTrain'", TextView.class);
        target.noplan = Utils.findRequiredViewAsType(source, R.id.noplan, "field 'noplan'", LinearLayout.class);
        target.sumView = Utils.findRequiredViewAsType(source, R.id.sumView, "field 'sumView'", RelativeLayout.class);
        // The swipe container and its swipe_target list are bound separately. Both ids must be
        // present even though one sits inside the other.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeToLoadLayout.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", NestedListView.class);
        target.rlBottomDrag = Utils.findRequiredViewAsType(source, R.id.rl_bottomDrag, "field 'rlBottomDrag'", RelativeLayout.class);
        target.llScheduleTypeDay = Utils.findRequiredViewAsType(source, R.id.ll_schedule_type_day, "field 'llScheduleTypeDay'", LinearLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        View view6 = Utils.findRequiredView(source, R.id.ll_choose_state, "field 'llChooseState' and method 'onClick'");
        target.llChooseState = Utils.castView(view6, R.id.ll_choose_state, "field 'llChooseState'", LinearLayout.class);
        this.viewChooseState = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        View view7 = Utils.findRequiredView(source, R.id.ll_search_people, "field 'llSearchPeople' and method 'onClick'");
        target.llSearchPeople = Utils.castView(view7, R.id.ll_search_people, "field 'llSearchPeople'", LinearLayout.class);
        this.viewSearchPeople = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
        target.llSearch = Utils.castView(view8, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        this.viewSearch = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", LinearLayout.class);
        target.flSchedulelist = Utils.findRequiredViewAsType(source, R.id.fl_schedulelist, "field 'flSchedulelist'", FrameLayout.class);
        View view9 = Utils.findRequiredView(source, R.id.sift_zhezhao, "field 'siftZhezhao' and method 'onClick'");
        // This view is stored without castView because the target field takes a plain View. It
        // still gets a listener, so it is tracked for unbind like the cast ones.
        target.siftZhezhao = view9;
        this.viewSiftZhezhao = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.popFragment = Utils.findRequiredViewAsType(source, R.id.popFragment, "field 'popFragment'", FrameLayout.class);
        target.llSheduleShowTypeList = Utils.findRequiredViewAsType(source, R.id.ll_shedule_show_type_list, "field 'llSheduleShowTypeList'", RelativeLayout.class);
        View view10 = Utils.findRequiredView(source, R.id.iv_creat_schedule, "field 'ivCreatSchedule' and method 'onClick'");
        target.ivCreatSchedule = Utils.castView(view10, R.id.iv_creat_schedule, "field 'ivCreatSchedule'", ImageView.class);
        this.viewCreatSchedule = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The no-service views use project widget classes. The layout must declare exactly these
        // types, or the cast inside findRequiredViewAsType fails.
        target.llNoService = Utils.findRequiredViewAsType(source, R.id.ll_no_service, "field 'llNoService'", RelativeLayout.class);
        target.noServiceView = Utils.findRequiredViewAsType(source, R.id.no_service_view, "field 'noServiceView'", ServerUpdatingView.class);
        target.noServiceHint = Utils.findRequiredViewAsType(source, R.id.no_service_hint, "field 'noServiceHint'", ServerUpdateNotifyBannerView.class);
        target.tvSelftTitleTips = Utils.findRequiredViewAsType(source, R.id.tv_selftitle_tips, "field 'tvSelftTitleTips'", ImageView.class);
        target.rlCalendarContainer = Utils.findRequiredViewAsType(source, R.id.rl_calendar_container, "field 'rlCalendarContainer'", RelativeLayout.class);
    }

    /**
     * Reverses the constructor: clears the target's fields, detaches the ten listeners, then
     * forgets the target.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy is used so that this.target can be nulled last, after every field on the
        // object has been cleared.
        T target = this.target;
        // A second unbind finds target already null and throws instead of dereferencing the
        // cleared view fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field set in the constructor is nulled, so the fragment no longer references views
        // of the layout after unbinding.
        target.reportLayout = null;
        target.focusLayout = null;
        target.queryLabel = null;
        target.tvTopLeft = null;
        target.ivTopQuery = null;
        target.ivTopRight = null;
        target.tvSelftitle = null;
        target.rlSubTitle = null;
        target.subVisitTitle = null;
        target.title = null;
        target.dividerLineTop = null;
        target.plansum = null;
        target.loadingProgressbar = null;
        target.filterButton = null;
        target.rlToolbar = null;
        target.dividerLine01 = null;
        target.tvMoreContents = null;
        target.ivNetErr = null;
        target.tvVisit = null;
        target.tvTask = null;
        target.tvMeet = null;
        target.tvTrain = null;
        target.noplan = null;
        target.sumView = null;
        target.swipeRefreshLayout = null;
        target.swipeTarget = null;
        target.rlBottomDrag = null;
        target.llScheduleTypeDay = null;
        target.tvState = null;
        target.llChooseState = null;
        target.tvFilter = null;
        target.llSearchPeople = null;
        target.llSearch = null;
        target.controlLayout = null;
        target.flSchedulelist = null;
        target.siftZhezhao = null;
        target.popFragment = null;
        target.llSheduleShowTypeList = null;
        target.ivCreatSchedule = null;
        target.llNoService = null;
        target.noServiceView = null;
        target.noServiceHint = null;
        target.tvSelftTitleTips = null;
        target.rlCalendarContainer = null;
        // The listener is removed before the reference is dropped, so the view no longer holds the
        // anonymous listener and, through it, the fragment. Each of the ten tracked views follows
        // the same pair of steps.
        this.viewReportLayout.setOnClickListener(null);
        this.viewReportLayout = null;
        this.viewFocusLayout.setOnClickListener(null);
        this.viewFocusLayout = null;
        this.viewSelfTitle.setOnClickListener(null);
        this.viewSelfTitle = null;
        this.viewSubVisitTitle.setOnClickListener(null);
        this.viewSubVisitTitle = null;
        this.viewFilterButton.setOnClickListener(null);
        this.viewFilterButton = null;
        this.viewChooseState.setOnClickListener(null);
        this.viewChooseState = null;
        this.viewSearchPeople.setOnClickListener(null);
        this.viewSearchPeople = null;
        this.viewSearch.setOnClickListener(null);
        this.viewSearch = null;
        this.viewSiftZhezhao.setOnClickListener(null);
        this.viewSiftZhezhao = null;
        this.viewCreatSchedule.setOnClickListener(null);
        this.viewCreatSchedule = null;
        // Clearing target is the last step. The null check at the top of this method relies on it,
        // so moving this line earlier would leave a failed unbind unable to tell whether clearing
        // had finished.
        this.target = null;
    }
}
