/*
 * A schedule screen with two tabs selected by showIndex: 1 (SHOW_INDEX_A) and 0 (SHOW_INDEX_B),
 * sent to the presenter as type "0" and "1". The ivTopQuery checkbox switches between a calendar
 * mode and a list mode. In calendar mode a CalendarBuilder picks a day and swipeTarget lists that
 * day's entries. In list mode a child ScheduleListFragment does its own loading. The fragment is
 * the view of SchedulePresenter2: the presenter reads getFilter, getCurrentType and the selected
 * time, then pushes results back through showScheduleList, replaceSchedules, setTotalCount and
 * showDayList. The views must be bound in onCreateView before onActivityCreated builds the holder,
 * calendar and presenter, selects the start day and triggers the first load.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.ScheduleAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.config.TipHelper;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.schedule.FollowersScheduleActivity;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateEvent2;
import com.talnodex.serverstate.widget.ServerUpdateNotifyBannerView;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.activity.ScheduleSearchActivity;
import com.talnodex.visit.activity.VisitNavigationActivity;
import com.talnodex.visit.entity.DayEventInfo;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.presenter.SchedulePresenter2;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.schedule5.VisitSwitches;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.visit.state.VisitTagHolder;
import com.talnodex.visit.widget.swipetoloadlayout.OnSwipeLoadListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.widget.BubblePopup;
import com.talnodex.widget.NestedListView;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.layout.RefreshEmptyView;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.visitlistview.CalendarBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitFragmentNew extends BaseMainFragment implements View.OnClickListener, SchedulePresenter2.ScheduleView {
    /**
     * Five minutes in milliseconds (1000 × 60 × 5 = 300000). When this is not the first load,
     * onActivityCreated reloads only if the last stored sync is older than this.
     */
    private static final int  LOADING_TIME_OUT=1000*60*5;
    /**
     * The code also compares showIndex with the literal 0, which is the same value as
     * SHOW_INDEX_B. Every place that builds a type string maps 0 to "1" and 1 to "0".
     */
    private static final int SHOW_INDEX_A = 1;
    private static final int SHOW_INDEX_B = 0;
    /**
     * The application context, set in readArguments. The adapter and the error toast use it, so it
     * is null until onActivityCreated runs.
     */
    private Context context;
    private View rootView;
    /**
     * Starts on SHOW_INDEX_A and is replaced by the "SHOW_INDEX" argument when one was supplied.
     */
    private int showIndex = 1;

    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_top_left)
    ImageView tvTopLeft;
    @BindView(R.id.iv_top_query)
    CheckBox ivTopQuery;
    @BindView(R.id.query_label)
    TextView queryLabel;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.subVisitTitle)
    TextView subVisitTitle;
    @BindView(R.id.tv_selftitle)
    TextView tvSelftitle;
    @BindView(R.id.tv_selftitle_tips)
    ImageView tvSelftTitleTips;
    @BindView(R.id.ll_schedule_type_day)
    LinearLayout llScheduleTypeDay;
    @BindView(R.id.ll_shedule_show_type_list)
    RelativeLayout llSheduleShowTypeList;
    @BindView(R.id.fl_schedulelist)
    FrameLayout flSchedulelist;
    @BindView(R.id.filterButton)
    TextView filterButton;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_search_people)
    LinearLayout llSearchPeople;
    @BindView(R.id.focus_layout)
    LinearLayout focusLayout;
    @BindView(R.id.iv_creat_schedule)
    ImageView ivCreatSchedule;

    @BindView(R.id.tv_more_contents)
    TextView tvMoreContents;
    @BindView(R.id.sift_zhezhao)
    View siftZhezhao;

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.popFragment)
    FrameLayout popFragment;
    @BindView(R.id.loading_progressbar)
    ProgressBar loadingProgressbar;
    @BindView(R.id.plansum)
    TextView plansum;

    @BindView(R.id.control_layout)
    LinearLayout controlLayout;
    @BindView(R.id.report_layout)
    LinearLayout reportLayout;
    @BindView(R.id.divider_line_01)
    View dividerLine01;
    @BindView(R.id.divider_line_top)
    View dividerLineTop;
    @BindView(R.id.no_service_view)
    ServerUpdatingView noServiceView;
    @BindView(R.id.no_service_hint)
    ServerUpdateNotifyBannerView noServiceHint;
    @BindView(R.id.ll_no_service)
    RelativeLayout llNoService;


    @BindView(R.id.rl_calendar_container)
    RelativeLayout rlCalendarContainer;
    @BindView(R.id.noplan)
    LinearLayout noplan;
    @BindView(R.id.swipe_target)
    NestedListView swipeTarget;
    @BindView(R.id.swipe_refresh_widget)
    SwipeToLoadLayout swipeRefreshLayout;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.tv_meet)
    TextView tvMeet;
    @BindView(R.id.tv_visit)
    TextView tvVisit;
    @BindView(R.id.iv_net_err)
    ImageView ivNetErr;
    @BindView(R.id.sumView)
    RelativeLayout sumView;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.rl_bottomDrag)
    RelativeLayout rlBottomDrag;
    /**
     * Set from VisitPermissions.cannotUseSchedule(). When false, initViews hides the subordinate
     * tab and the focus entry, and onResume skips the focus tip.
     */
    private boolean focusEnabled;
    /**
     * Keeps GuideHelper.onGuideStart to one call per fragment instance, even though onResume runs
     * on every return to the screen.
     */
    private boolean guideShown=false;
    private ScheduleAdapter scheduleAdapter;
    /**
     * These three icons are loaded and given bounds on first use in setSelfLoading, then reused.
     */
    private Drawable filterGrayDrawable;
    private Drawable filterRedDrawable;
    private Drawable positionDrawable;
    @BindView(R.id.rl_sub_title)
    View rlSubTitle;
    private SchedulePresenter2 schedulePresenter;
    /**
     * Created again on every readArguments call, so its first-load flag and its schedule list
     * start fresh each time onActivityCreated runs.
     */
    private ScheduleDataHolder dataHolder;
    private MenuSelectListener menuSelectListener;
    private PopMenuFragment popMenuFragment;
    @BindView(R.id.ll_choose_state)
    LinearLayout llChooseState;
    /**
     * Mirrors the visibility of the sift_zhezhao mask. The ll_choose_state click reads it to
     * decide whether to open or close the state menu.
     */
    private boolean siftMaskVisible;

    private CalendarBuilder calendarView;
    /**
     * Passed to calendarView.setExpanded before build, from the "MAX_MODE" argument.
     */
    private boolean maxMode=false;
    /**
     * Created lazily the first time list mode is shown. showFilter and MenuSelectListener use it
     * without a null check, so they rely on list mode having been entered.
     */
    private ScheduleListFragment scheduleListFragment;
    /**
     * Alternates which load a pull-to-refresh triggers (see the OnSwipeLoadListener).
     * onDateFocused resets it to false.
     */
    private boolean loadingMore;

    public static VisitFragmentNew newInstance() {
        return new VisitFragmentNew();
    }

    /**
     * indexA true stores SHOW_INDEX 1 (SHOW_INDEX_A), false stores 0. A targetDay of 0 or less
     * makes initTargetDay use the current time.
     */
    public static VisitFragmentNew newInstance(boolean indexA,boolean max,long targetDay) {
        VisitFragmentNew fragment=new VisitFragmentNew();
        Bundle data=new Bundle();
        data.putInt("SHOW_INDEX",indexA ? 1 : 0);
        data.putBoolean("MAX_MODE",max);
        data.putLong("TARGET_DAY",targetDay);
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.visit_fragment_new,null);
        // Every @BindView field is first used in onActivityCreated, so binding has to happen here,
        // before that callback runs.
        ButterKnife.bind(this,rootView);
        return rootView;
    }


    /**
     * Delivered by EventBus on the main thread. It only asks the presenter to save its filter
     * data.
     */
    public void onEventMainThread(VisitTagHolder tag) {
        schedulePresenter.saveFilterData();
    }

    public void onEventMainThread(ServerStateEvent event){
        // Acts only on the "M_SCHEDULE_DAY_LIST" module while the SHOW_INDEX_B tab is shown. Code
        // -902 swaps the empty view for the no-service view, and any other code does the reverse.
        if(event != null && "M_SCHEDULE_DAY_LIST".equals(event.getModule()) && 0 == showIndex){
            if(-902 == event.getCode()){
                showNoPlan(false);
                showNoService(true);
            }else{
                showNoPlan(true);
                showNoService(false);
            }
        }
    }


    /**
     * Any VisitFlagHolder event causes a full reload through the presenter.
     */
    public void onEventMainThread(VisitFlagHolder holder) {
        Logs.info("IM", "create Groups Updated!");
        schedulePresenter.reloadSchedules();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!guideShown) {
            GuideHelper.onGuideStart(attachedActivity, "guide_explain_from_schedule");
            guideShown = true;
        }
        // A new WatermarkDrawable is set as the list background on every resume.
        swipeTarget.setBackgroundDrawable(new WatermarkDrawable());

        // Load-more stays enabled only for the SHOW_INDEX_B tab. The tab clicks and setTotalCount
        // also flip this flag later.
        if(showIndex != SHOW_INDEX_B){
            swipeRefreshLayout.setLoadMoreEnabled(false);
        }

        // Users who may create schedules get a tip on the create button, once per flag and only
        // outside the sales edition. When focusEnabled, a second tip on the focus entry follows.
        // Users who may not create schedules get only the focus tip, guarded by its own flag.
        if(VisitPermissions.canCreateSchedule()) {
            if(!ApiUrls.isSalesEdition() && !TipHelper.readFlag("guide_dialog_from_visit")) {
                    // Posted 200 ms later on a Handler made on the main thread, so the tip appears
                    // after the current resume work has run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BubblePopup tip =null;
                            // Only the wording differs by product; both branches store the same
                            // flag key, "guide_dialog_from_visit".
                            if (ProductUtils.isWqProduct()) {
                               tip= TipHelper.showTip(attachedActivity, ivCreatSchedule, 0, ResourceHelper.getString2(R.string.zaizheilixinzengbaifang),
                                        "guide_dialog_from_visit");
                            }else {
                                tip=TipHelper.showTip(attachedActivity,ivCreatSchedule,0, ResourceHelper.getString2(R.string.zaizheilixinzengricheng), "guide_dialog_from_visit");
                            }
                            // The focus tip is chained to the dismissal of the first tip so the
                            // two are not shown together. If showTip returned null, the focus tip
                            // is shown at once instead.
                            if (focusEnabled) {
                                if(null != tip) {
                                    tip.setOnDismissListener(new BubblePopup.DismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            TipHelper.showTip(attachedActivity, focusLayout, 1, ResourceHelper.getString2(R.string.zaizheliguanzhuyuangong), "guide_dialog_from_visit_sub");
                                        }
                                    });
                                }else{
                                    TipHelper.showTip(attachedActivity, focusLayout, 1, ResourceHelper.getString2(R.string.zaizheliguanzhuyuangong), "guide_dialog_from_visit_sub");
                                }
                            }
                        }
                    }, 200);
            }


        } else {
            // Without create permission only the focus tip can appear, and still only when
            // focusEnabled, outside the sales edition and not yet flagged.
            if (focusEnabled&&!ApiUrls.isSalesEdition()) {

                if (!TipHelper.readFlag("guide_dialog_from_visit_sub")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TipHelper.showTip(attachedActivity, focusLayout, 1, ResourceHelper.getString2(R.string.zaizheliguanzhuyuangong), "guide_dialog_from_visit_sub");
                        }
                    }, 200);
                }
            }
        }

    }



    @Override
    public void onStop() {
        super.onStop();
        // Posts a ServerStateEvent2 with code 2 each time the fragment stops.
        EventBus.getDefault().post(new ServerStateEvent2(2));
    }

    @Override
    public void onDestroy() {
        // The presenter is null if onActivityCreated never ran. When it exists, in-flight work is
        // stopped and cancelled before onBack, and the fragment unregisters from EventBus
        // afterwards.
        if(schedulePresenter!=null){
            schedulePresenter.stopRequest();
            schedulePresenter.cancelAll();
            schedulePresenter.onBack();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EmojiManager.getInstance(getActivity()).loadEmojis();

        // The order matters. readArguments creates dataHolder and sets focusEnabled, which
        // initViews reads. initViews creates calendarView and schedulePresenter, which
        // initTargetDay and the load below use. Any other order would hit null fields.
        readArguments(savedInstanceState);
        initViews();
        initTargetDay();

        // greenrobot EventBus rejects a second registration of the same subscriber, so
        // registration happens only when not already registered.
        if(getActivity()!=null && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // In calendar mode the first load always reloads. Later loads reload only when the stored
        // sync time is more than LOADING_TIME_OUT old. For example, 299000 ms since the last sync
        // does not reload, and 300001 ms does. In list mode the child fragment decides for itself.
        if (!ivTopQuery.isChecked()) {
            // isFirstLoad returns the flag and clears it, so only the first call on a holder
            // reports true.
            if (dataHolder.isFirstLoad()) {
                schedulePresenter.reloadSchedules();
            } else {
                long lastTime = PreferenceHelper.getLongValue(PreferenceHelper.syncInFragmentLastTimeKey);
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - lastTime > LOADING_TIME_OUT) {
                    schedulePresenter.reloadSchedules();
                }
            }
        } else {
            scheduleListFragment.checkAndLoad();
        }

    }

    /**
     * A positive target day from the arguments wins; otherwise today is used. That time then
     * drives the today button, the title, the month shown and the scroller position.
     */
    private void initTargetDay() {
        long time;
        if (dataHolder.getTargetDay()>0) {
            time = dataHolder.getTargetDay();
        }else {
            time=System.currentTimeMillis();
        }
        updateCalendarSelection(time);
        setCalendarDate(time);
        calendarView.showMonth(time);
        calendarView.syncScroller();
    }

    private void initViews() {
        if (ProductUtils.isWqProduct()) {
            Drawable drawable = ContextCompat.getDrawable(attachedActivity, R.drawable.title_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            subVisitTitle.setText(ResourceHelper.getString2(R.string.subordinate_baifang));
            tvSelftitle.setText(ResourceHelper.getString2(R.string.my_baifang));
        }else{
            subVisitTitle.setText(ResourceHelper.getString2(R.string.subordinate_schedule));
            tvSelftitle.setText(ResourceHelper.getString2(R.string.my_schedule));
        }

        // The calendar renders into rlCalendarContainer. Its listener is the only route from a
        // date gesture to loading that day's schedules.
        calendarView = new CalendarBuilder(getContext(),rlCalendarContainer);
        calendarView.enableDispatcher();
        calendarView.setDateListener(new CalendarBuilder.DateSelectListener() {
            @Override
            public void onDateSelected(long date) {
                finishRefresh();
                loadDaySchedules(date);
            }

            @Override
            public void onDateClicked(long date) {
                finishRefresh();
                loadDaySchedules(date);
            }

            @Override
            public void onDateFocused(long time) {
                if (swipeRefreshLayout.isRefreshing()) {
                    schedulePresenter.loadByType(showIndex == 0 ? "1" : "0", time);
                } else {
                    finishRefresh();
                    loadingMore = false;
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
        calendarView.setExpanded(maxMode);
        calendarView.build();
        // initViews can run again on a new onActivityCreated. Any earlier presenter is shut down
        // the same way as in onDestroy before it is replaced.
        if(schedulePresenter!=null){
            schedulePresenter.stopRequest();
            schedulePresenter.cancelAll();
            schedulePresenter.onBack();
        }
        schedulePresenter = new SchedulePresenter2(getContext(),this);
        schedulePresenter.onDestroy2();

        menuSelectListener = new MenuSelectListener();
        // AuthorityManager sets the visibility of the report entry for the "M_REPORT" module.
        AuthorityManager.getInstance().setViewVisibility("M_REPORT",reportLayout);
        // Called before the listener is attached, so this reset does not run switchQueryMode
        // during setup.
        ivTopQuery.setChecked(false);
        queryLabel.setText(ResourceHelper.getString2(R.string.liebiao));
        // Each toggle updates the label and runs switchQueryMode. Checked means list mode.
        ivTopQuery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                queryLabel.setText(isChecked ? ResourceHelper.getString2(R.string.rili) : ResourceHelper.getString2(R.string.liebiao));
                switchQueryMode();
            }
        });

        // The adapter starts with the holder's own list instance. setSchedules on the holder
        // refills that same instance, and every update also passes it to
        // scheduleAdapter.setSchedules.
        scheduleAdapter = new ScheduleAdapter(context, dataHolder.getSchedules());
        swipeTarget.setAdapter(scheduleAdapter);
        swipeRefreshLayout.setOnRefreshListener(new OnSwipeLoadListener() {
            @Override
            public void onLoad() {
                if(loadingMore && showIndex != SHOW_INDEX_B){
                    schedulePresenter.reloadSchedules();
                }else{
                    schedulePresenter.loadByType(showIndex == 0 ? "1" : "0", calendarView.getSelectedTime());
                    loadingMore = true;
                }
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new SwipeLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks the presenter for further pages. It only fires while
                // setLoadMoreEnabled(true) is in effect.
                schedulePresenter.loadSchedules();
            }
        });

        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleEntity entity = (ScheduleEntity) scheduleAdapter.getItem(position);
                // A null entity at that position opens nothing; otherwise the detail screen opens
                // with no extra data.
                if (entity != null) {
                    ScheduleNavigator.startDetailForResult(getActivity(),entity,null);
                }
            }
        });

        // Without focusEnabled there is only one tab, so the subordinate title and the focus entry
        // are hidden, and the own title is shown selected, black and at 18sp.
        if(!focusEnabled){
            rlSubTitle.setVisibility(View.GONE);
            tvSelftitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            tvSelftitle.setTextColor(0xff000000);
            focusLayout.setVisibility(View.GONE);
            tvSelftitle.setSelected(true);
        }
        updateTabState(showIndex);
        // The create button is hidden for users without create permission. The tip logic in
        // onResume checks the same permission.
        if(!VisitPermissions.canCreateSchedule()) {
            ivCreatSchedule.setVisibility(View.GONE);
        }
        noServiceView.setRefreshEnable(true);
        // Retrying from the no-service view hides that view and switches the swipe layout into its
        // refreshing state.
        noServiceView.setRefreshListener(new RefreshEmptyView.RefreshListener() {
            @Override
            public void onRefresh(View v) {
                swipeRefreshLayout.setRefreshing(true);
                showNoService(false);
            }
        });
    }

    private void updateCalendarSelection(long date){
        // The today button shows only when the date falls on a day other than today. For example,
        // 15:00 today and 08:00 today share a day start, so the button stays hidden.
        calendarView.setTodayButtonVisible(TimeUtils.getDayStartMillis(date) != TimeUtils.getTodayStartMillis());
    }

    /**
     * Swaps the day layout for the list container and commits the child with
     * commitAllowingStateLoss, so it does not throw after state has been saved. The child is
     * created once and reused on later switches, keyed by the current type string.
     */
    private void showScheduleList() {
        llSheduleShowTypeList.setVisibility(View.VISIBLE);
        llScheduleTypeDay.setVisibility(View.GONE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (scheduleListFragment == null) {
            scheduleListFragment = ScheduleListFragment.createWithFooter();
            scheduleListFragment.enableEditing();
        }

        transaction.replace(R.id.fl_schedulelist, scheduleListFragment);
        transaction.show(scheduleListFragment).commitAllowingStateLoss();
        scheduleListFragment.setKeyword(showIndex == 0 ? "1" : "0");
    }

    /**
     * Resets every state filter: the label text, the presenter's selected items, the child's
     * filter and the holder's customer list.
     */
    private void resetStateFilter(){
        if (tvState != null) {
            tvState.setText(ResourceHelper.getString2(R.string.quanbuzhuangtai));
        }
        dataHolder.refreshState();
        if(scheduleListFragment!=null) {
            scheduleListFragment.resetFilter();
        }
        dataHolder.clearCustomers();
    }

    /**
     * The child is only hidden, not removed, so showScheduleList can show the same instance again.
     */
    private void hideScheduleList() {
        llSheduleShowTypeList.setVisibility(View.GONE);
        llScheduleTypeDay.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (scheduleListFragment != null) {
            transaction.hide(scheduleListFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Runs on every mode toggle and every tab switch. Presenter filters are reset and the filter
     * buttons are restyled for the tab first. List mode then hands the presenter's query for the
     * tab to the child and loads it. Calendar mode cancels the child's loading and re-selects the
     * current calendar date.
     */
    private void switchQueryMode() {
        schedulePresenter.resetFilters();
        setSelfLoading(showIndex == SHOW_INDEX_B);
        if (ivTopQuery.isChecked()) {
            resetStateFilter();
            showScheduleList();
            scheduleListFragment.setFilter(schedulePresenter.getQuery(showIndex == 0));
            scheduleListFragment.checkAndLoad();
        } else {
            if(scheduleListFragment!=null) {
                scheduleListFragment.cancelLoading();
            }
            hideScheduleList();
            onDateChanged(calendarView.getSelectedTime());
        }
    }


    /**
     * Refreshes the title and month before notifying the calendar, so the resulting date callback
     * loads against an updated calendar.
     */
    private void onDateChanged(long date) {
        setCalendarDate(date);
        calendarView.showMonth(date);
        finishRefresh();
        calendarView.notifyDateSelected(date);
    }

    private void setCalendarDate(long date) {
        calendarView.updateTitle(date);
    }

    /**
     * Loads only when the calendar is ready or a load is pending. A pending load (set by a tab
     * switch) is stopped before the reload so two requests do not overlap. Otherwise it just shows
     * the refreshing state.
     */
    private void loadDaySchedules(long time) {
        if (calendarView.isReady() || dataHolder.isLoading()) {
            if (dataHolder.isLoading()) {
                dataHolder.stopLoading();
                schedulePresenter.stopRequest();
            }
            finishRefresh();
            schedulePresenter.reloadByType(showIndex == 0 ? "1" : "0", time);
        }else {
            swipeRefreshLayout.setRefreshing(true);
        }
    }


    /**
     * Tab A restyles the titles only when focusEnabled, because the subordinate title is hidden
     * otherwise. Tab B always restyles them. The WQ product also shows the people search only on
     * tab B.
     */
    private void updateTabState(int index) {
        switch (index) {
            case SHOW_INDEX_A:
                setSelfLoading(false);
                if (focusEnabled) {
                    subVisitTitle.setSelected(false);
                    subVisitTitle.setTextColor(Color.parseColor("#333333"));
                    tvSelftitle.setSelected(true);
                    tvSelftitle.setTextColor(Color.parseColor("#e15151"));

                    if (ProductUtils.isWqProduct()) {
                        llSearchPeople.setVisibility(View.GONE);
                    }
                }

                break;
            case SHOW_INDEX_B:
                setSelfLoading(true);
                subVisitTitle.setTextColor(Color.parseColor("#e15151"));
                subVisitTitle.setSelected(true);
                tvSelftitle.setTextColor(Color.parseColor("#333333"));
                tvSelftitle.setSelected(false);
                if (ProductUtils.isWqProduct()) {
                    llSearchPeople.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds a one-day range around the selected time. Milliseconds are not reset, so a selected
     * time of 14:30:12.345 gives a start of 00:00:01.345 and an end of 23:59:59.345 on that day.
     */
    private ScheduleQuery buildQueryParams2() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendarView.getSelectedTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        long startTime = calendar.getTime().getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTime().getTime();

        ScheduleQuery query = new ScheduleQuery();
        // The subordinate flag uses the same mapping as getCurrentType: tab 0 sends "1".
        query.setSubordinate(showIndex == 0 ? "1" : "0");
        query.setStartTime(startTime);
        query.setEndTime(endTime);
        return query;
    }

    /**
     * Keeps the given day and uses the current hour plus one. For example, at 14:37 now it returns
     * 15:00 on the given day. At 23:10, Calendar.add rolls the result to 00:00 on the next day.
     */
    private long getNextHourTime(long dayMill) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dayMill);
        day.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.HOUR_OF_DAY, 1);

        return day.getTimeInMillis();
    }


    @OnClick({ R.id.iv_creat_schedule, R.id.subVisitTitle, R.id.tv_selftitle, R.id.ll_search_people,
            R.id.ll_search, R.id.focus_layout,R.id.sift_zhezhao, R.id.report_layout,
            R.id.ll_choose_state,R.id.filterButton})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sift_zhezhao://筛选项 蒙版
                hideRefresh();
                dismissPopMenu();
                break;
            case R.id.ll_search://搜索
                // The server-state check shows the updating dialog and stops whenever
                // isDaysListServerDown() returns false. The people search, filter and state cases
                // use the same guard.
                if (!VisitPermissions.isDaysListServerDown()) {
                    showServerErrorDialog();
                    return;
                }
                Intent intent=new Intent(getContext(),ScheduleSearchActivity.class);
                intent.putExtra("sub",showIndex == 0 ? "1" : "0");
                startActivity(intent);
                break;
            case R.id.focus_layout://关注
            	startActivity(new Intent(getContext(), FollowersScheduleActivity.class));
                break;
            case R.id.iv_creat_schedule:
                // A new schedule defaults to the next full hour on the day selected in the
                // calendar.
                long time = getNextHourTime(calendarView.getSelectedTime());
                ScheduleQuickOperationActivity.start(getActivity(), time);
                break;
            case R.id.ll_search_people:
                if (!VisitPermissions.isDaysListServerDown()) {
                    showServerErrorDialog();
                    return;
                }
                // Any open state menu is closed before the presenter's filter opens, and the mask
                // is then shown behind it.
                dismissPopMenu();
                hideRefresh();
                schedulePresenter.openFilter();
                showSiftMask();
                break;
            case R.id.filterButton:
                if (!VisitPermissions.isDaysListServerDown()) {
                    showServerErrorDialog();
                    return;
                }
                // On tab A the filter button opens navigation for the selected time, passed as a
                // decimal string. On tab B it opens the presenter's filter.
                if(showIndex == SHOW_INDEX_A){
                    VisitNavigationActivity.start(getActivity(),"" + calendarView.getSelectedTime());
                }else{
                    schedulePresenter.openFilter();
                }
                break;
            case R.id.subVisitTitle:
                // Only a real change from tab A switches tabs. startLoading marks a load as
                // pending so loadDaySchedules reloads even before the calendar is ready. The
                // child's listCount is cleared on every click.
                swipeRefreshLayout.setLoadMoreEnabled(true);
                hideRefresh();
                dismissPopMenu();
                if (showIndex == SHOW_INDEX_A) {
                    scheduleAdapter.onResume();
                    showIndex = SHOW_INDEX_B;
                    updateTabState(showIndex);
                    dataHolder.startLoading();
                    switchQueryMode();
                }

                if (scheduleListFragment != null) {
                    scheduleListFragment.listCount=0;
                }
                break;
            case R.id.tv_selftitle:
                // Mirrors the subordinate tab click: load-more is turned off, and the adapter is
                // paused instead of resumed.
                swipeRefreshLayout.setLoadMoreEnabled(false);
                hideRefresh();
                dismissPopMenu();
                if (showIndex == SHOW_INDEX_B) {
                    scheduleAdapter.onPause();
                    showIndex = SHOW_INDEX_A;
                    updateTabState(showIndex);
                    dataHolder.startLoading();
                    switchQueryMode();
                }

                if (scheduleListFragment != null) {
                    scheduleListFragment.listCount=0;
                }

                break;
            case R.id.report_layout://统计分析
                // In the WQ product this entry closes the host activity instead of opening the
                // report.
                if(ProductUtils.isWqProduct()){
                    this.attachedActivity.finish();
                }else{
                    openReport();
                }
                break;
            case R.id.ll_choose_state:
                if (!VisitPermissions.isDaysListServerDown()) {
                    showServerErrorDialog();
                    return;
                }
                // The click toggles the menu. Opening it always builds a fresh PopMenuFragment in
                // popFragment, preselected from the presenter's checked positions, or with no
                // selection when that list is null or empty.
                if (siftMaskVisible) {
                    hideRefresh();
                    updateStateView(tvState, false);
                    dismissPopMenu();
                } else {
                    updateStateView(tvState, true);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
                    if (popMenuFragment != null) {
                        transaction.remove(popMenuFragment);
                        popMenuFragment = null;
                    }
                    popMenuFragment = PopMenuFragment.getInstance();
                    popMenuFragment.setData(dataHolder.getMenuItems(), 1, null, "state", 1);
                    ArrayList<Integer> selectedIds = dataHolder.getStateList();
                    if (selectedIds != null && selectedIds.size() > 0) {
                        popMenuFragment.setSelectedIds(selectedIds);
                    } else {
                        popMenuFragment.setSelectedIds((ArrayList) null);
                    }

                    popMenuFragment.setListener(menuSelectListener);

                    transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();

                    showSiftMask();
                }
                break;

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1005 for request 10005 triggers a full reload. Every result is still forwarded to
        // the presenter afterwards.
        if (requestCode == 10005 && resultCode == 1005
                && schedulePresenter!=null) {
            schedulePresenter.reloadSchedules();
        }
        if(schedulePresenter!=null) {
            schedulePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Always resets the state label to its closed look. It returns true only when a menu fragment
     * existed and was removed, and it also clears the shared PopMenuFragment instance.
     */
    private boolean dismissPopMenu() {
        boolean hadMenuUp = false;
        updateStateView(tvState, false);
        if (popMenuFragment != null) {
            getChildFragmentManager().beginTransaction().remove(popMenuFragment).commitAllowingStateLoss();
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            hadMenuUp = true;
        }
        return hadMenuUp;
    }

    /**
     * Builds a fresh data holder and reads the permission flag and application context every time.
     * Missing arguments keep the field defaults: tab A, not expanded, and target day 0.
     */
    private void readArguments(Bundle data) {
        dataHolder = new ScheduleDataHolder();
        focusEnabled = VisitPermissions.cannotUseSchedule();
        context = attachedActivity.getApplicationContext();
        Bundle args = getArguments();
        if (args != null) {
            showIndex = args.getInt("SHOW_INDEX", showIndex);
            maxMode = args.getBoolean("MAX_MODE", false);
            dataHolder.setTargetDay(args.getLong("TARGET_DAY", dataHolder.getTargetDay()));
        }
    }

    /**
     * true gives the red up-arrow and main_red text, marking the menu as open. false gives the
     * gray down-arrow and the normal tab text color.
     */
    private void updateStateView(TextView tv, boolean isPlusNotMinus) {
        Drawable drawable = null;
        if (isPlusNotMinus) {
            drawable = this.getResources().getDrawable(R.drawable.public_icon_redup);
            tv.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            drawable = this.getResources().getDrawable(R.drawable.arrow_gray_down);
            tv.setTextColor(getActivity().getResources().getColor(R.color.tab_bar_text_normal));

        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }


    /**
     * The presenter reads the current day range through this. See buildQueryParams2 for the
     * bounds.
     */
    @Override
    public ScheduleQuery getFilter() {
        return buildQueryParams2();
    }

    @Override
    public String getCurrentType() {
        return showIndex == 0 ? "1" : "0";
    }

    /**
     * Despite its name, this only returns the calendar's selected time; it changes no view.
     */
    @Override
    public long showLoading2() {
        return calendarView.getSelectedTime();
    }

    /**
     * Ends a loading pass: the count label and progress bar are hidden, the pull refresh stops,
     * and the calendar collapses to week rows.
     */
    @Override
    public void clearList() {
        plansum.setVisibility(View.INVISIBLE);
        loadingProgressbar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        calendarView.collapseToWeek();
    }

    /**
     * Puts the list into its loading state: the count label shows its in-progress text with the
     * spinner, the holder and adapter are emptied, and the list is shown with both empty views
     * hidden.
     */
    @Override
    public void finishRefresh() {
        plansum.setVisibility(View.VISIBLE);
        plansum.setText(ResourceHelper.getString2(R.string.chaxunzhong___));
        loadingProgressbar.setVisibility(View.VISIBLE);
        ArrayList<ScheduleEntity> temp=new ArrayList<>();
        dataHolder.setSchedules(temp);
        scheduleAdapter.setSchedules(dataHolder.getSchedules());
        scheduleAdapter.notifyDataSetChanged();
        noplan.setVisibility(View.GONE);
        swipeTarget.setVisibility(View.VISIBLE);
        showNoService(false);
    }

    @Override
    public String getItemName(String itemName) {
        // An empty or null name hides the count label instead of showing blank text. The name is
        // returned unchanged.
        if (TextUtils.isEmpty(itemName)) {
            plansum.setVisibility(View.INVISIBLE);
        } else {
            plansum.setVisibility(View.VISIBLE);
            plansum.setText(itemName);
        }
        return itemName;
    }

    @Override
    public void showDayList(List<DayEventInfo> infos) {
        List<DayEventInfo> items = infos;
        // A null result still clears the calendar marks, because an empty list is passed instead.
        if (items == null) {
            items=new ArrayList<>();
        }
        calendarView.setEvents(items);
    }

    @Override
    public void showLoadingView() {
        calendarView.expandToMonth();
    }

    /**
     * A non-empty result shows the list. An empty result shows the no-service view when
     * isDayListServerDown() is false and the tab is not A, and shows the empty-plan view in every
     * other case. For example, an empty result on tab A always gives the empty-plan view.
     */
    @Override
    public void showScheduleList(List<ScheduleEntity> result) {
        swipeRefreshLayout.setRefreshing(false);
        dataHolder.setSchedules(result);
        if (result != null && result.size() >= 1) {
            showNoPlan(false);
            showNoService(false);
        } else if (!VisitPermissions.isDayListServerDown() && showIndex != SHOW_INDEX_A) {
            //显示服务端错误/无服务
            showNoService(true);
        } else {
            //显示无数据
            showNoPlan(true);
        }
        scheduleAdapter.setSchedules(dataHolder.getSchedules());
        scheduleAdapter.notifyDataSetChanged();
        // Scrolls back to the first entry only when something was loaded.
        if (result != null&&result.size()>0) {
            swipeTarget.setSelection(0);
        }
    }

    @Override
    public int getTotalCount() {
        return dataHolder.getSchedules().size();
    }

    @Override
    public void showError(String info) {
        // The toast appears only when both server-state checks return true; otherwise the error
        // text is dropped.
        if (VisitPermissions.isDayListServerDown() && VisitPermissions.isMonthCountServerDown()) {
            ToastUtils.showToast(context,info);
        }
    }

    @Override
    public void showEmptyView() {
        // Shows the network-error variant of the empty view. The category labels are hidden, the
        // error icon is shown and the holder is emptied.
        swipeRefreshLayout.setRefreshing(false);
        dataHolder.setSchedules(new ArrayList<ScheduleEntity>());
        noplan.setVisibility(View.VISIBLE);
        swipeTarget.setVisibility(View.GONE);
        tvTrain.setVisibility(View.GONE);
        tvTask.setVisibility(View.GONE);
        tvMeet.setVisibility(View.GONE);
        tvVisit.setVisibility(View.GONE);
        ivNetErr.setVisibility(View.VISIBLE);
        tvMoreContents.setText(R.string.net_error);
        scheduleAdapter.setSchedules(dataHolder.getSchedules());
        scheduleAdapter.notifyDataSetChanged();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Appends the page to the holder's existing list rather than replacing it, then refreshes the
     * adapter, which shares that list instance.
     */
    @Override
    public void replaceSchedules(List<ScheduleEntity> schedules) {
        swipeRefreshLayout.setLoadingMore(false);
        List<ScheduleEntity> entities = dataHolder.getSchedules();
        if(entities == null){
            entities = new ArrayList<>();
        }

        if(schedules != null){
            entities.addAll(schedules);
        }

        scheduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalCount(long dayStartMillis, int count) {
        // Marks the day's count on the calendar. Load-more stays on only while the server count
        // exceeds what is listed: a count of 25 with 20 listed enables it, and 20 with 20 listed
        // disables it.
        calendarView.markDate(dayStartMillis, count);
        int listCount = dataHolder.getSchedules().size();
        if(count > listCount) {
            swipeRefreshLayout.setLoadMoreEnabled(true);
        }else{
            swipeRefreshLayout.setLoadMoreEnabled( false);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Only the small tips icon beside the own title reflects this flag.
        tvSelftTitleTips.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }


    @Override
    public void hideRefresh() {
        // Hides the mask and keeps siftMaskVisible in step with it, so the state menu toggle stays
        // correct.
        this.siftZhezhao.setVisibility(View.GONE);
        this.siftMaskVisible = false;
    }

    private void showSiftMask() {
        this.siftZhezhao.setVisibility(View.VISIBLE);
        this.siftMaskVisible = true;
    }

    @Override
    public void setTitle(String title) {
        this.tvState.setText(title);
    }

    @Override
    public void showFilter(ScheduleQuery query) {
        // Requires scheduleListFragment to exist, which means list mode has been entered at least
        // once.
        scheduleListFragment.setFilter(query);
        scheduleListFragment.checkAndLoad();
    }

    @Override
    public void showRefreshing() {
        // Refreshing is passed to the child only in list mode. Calendar mode ignores it.
        if (ivTopQuery.isChecked()) {
            scheduleListFragment.checkAndLoad();
        }
    }

    @Override
    public boolean isListMode() {
        return ivTopQuery.isChecked();
    }


    @Override
    public void setSelfLoading(boolean loading) {
        // The flag chooses red or gray filter styling. On tab A the filter button becomes a
        // navigation button with the position icon, and only tvFilter shows the red or gray state.
        // On tab B both the filter button and tvFilter take the red or gray icon and color.
        if (showIndex != 0) {
            filterButton.setText(R.string.daohang);
            if(positionDrawable == null){
                positionDrawable = getResources().getDrawable(R.drawable.schedule_position);
                positionDrawable.setBounds(0, 0, positionDrawable.getMinimumWidth(),
                        positionDrawable.getMinimumHeight());
            }

            filterButton.setText(ResourceHelper.getString2(R.string.daohang));
            filterButton.setCompoundDrawablePadding(5);
            filterButton.setTextColor(Color.parseColor("#666666"));
            filterButton.setCompoundDrawables(null, null, positionDrawable, null);
            if(loading) {
                if(filterRedDrawable == null) {
                    this.filterRedDrawable = getResources().getDrawable(R.drawable.filter_red);
                    this.filterRedDrawable.setBounds(0, 0, filterRedDrawable.getMinimumWidth(), this.filterRedDrawable.getMinimumHeight());
                }
                tvFilter.setCompoundDrawablePadding(5);
                tvFilter.setTextColor(Color.parseColor("#e15151"));
                tvFilter.setCompoundDrawables(filterRedDrawable, null, null, null);
            } else {
                if(filterGrayDrawable == null) {
                    this.filterGrayDrawable = getResources().getDrawable(R.drawable.filter_gray);
                    this.filterGrayDrawable.setBounds(0, 0, filterGrayDrawable.getMinimumWidth(), this.filterGrayDrawable.getMinimumHeight());
                }
                tvFilter.setCompoundDrawablePadding(5);
                tvFilter.setTextColor(Color.parseColor("#666666"));
                tvFilter.setCompoundDrawables(filterGrayDrawable, null, null, null);
            }
        } else {
            filterButton.setText(ResourceHelper.getString2(R.string.shaixuan));
            if(loading) {
                if(filterRedDrawable == null) {
                    this.filterRedDrawable = getResources().getDrawable(R.drawable.filter_red);
                    this.filterRedDrawable.setBounds(0, 0, filterRedDrawable.getMinimumWidth(), this.filterRedDrawable.getMinimumHeight());
                }
                filterButton.setCompoundDrawablePadding(5);
                filterButton.setTextColor(Color.parseColor("#e15151"));
                filterButton.setCompoundDrawables(null, null, filterRedDrawable, null);
                tvFilter.setCompoundDrawablePadding(5);
                tvFilter.setTextColor(Color.parseColor("#e15151"));
                tvFilter.setCompoundDrawables(filterRedDrawable, null, null, null);
            } else {
                if(filterGrayDrawable == null) {
                    this.filterGrayDrawable = getResources().getDrawable(R.drawable.filter_gray);
                    this.filterGrayDrawable.setBounds(0, 0, filterGrayDrawable.getMinimumWidth(), this.filterGrayDrawable.getMinimumHeight());
                }
                filterButton.setCompoundDrawablePadding(5);
                filterButton.setTextColor(Color.parseColor("#666666"));
                filterButton.setCompoundDrawables(null, null, filterGrayDrawable, null);
                tvFilter.setCompoundDrawablePadding(5);
                tvFilter.setTextColor(Color.parseColor("#666666"));
                tvFilter.setCompoundDrawables(filterGrayDrawable, null, null, null);
            }
        }
    }

    private void showServerErrorDialog() {
        // Each call creates and shows a new UpdatingDialog.
        new UpdatingDialog(getActivity()).show();
    }

    private void showNoService(boolean show) {
        if (show) {
            llNoService.setVisibility(View.VISIBLE);
            // When shown, the no-service view's own refreshing state is stopped.
            noServiceView.setRefreshing(false);
        } else {
            llNoService.setVisibility(View.GONE);
        }
    }

    /**
     * Changes happen only when the visibility actually differs. Repeated calls therefore do not
     * reset the text or re-hide the labels. The WQ product also hides three category labels and
     * uses its own text.
     */
    private void showNoPlan(boolean show) {
        if (show) {
            if (noplan.getVisibility() != View.VISIBLE) {
                noplan.setVisibility(View.VISIBLE);
                swipeTarget.setVisibility(View.GONE);
                tvMoreContents.setText(R.string.chuangjiangengduoneirong);
                if (ProductUtils.isWqProduct()) {
                    tvTrain.setVisibility(View.GONE);
                    tvTask.setVisibility(View.GONE);
                    tvMeet.setVisibility(View.GONE);
                    tvMoreContents.setText(SOSApplication.getAppContext().getResources().getString(R.string.chuangjiangengduobaifang));
                }
                ivNetErr.setVisibility(View.GONE);
            }
        } else {
            if (noplan.getVisibility() != View.GONE) {
                noplan.setVisibility(View.GONE);
                swipeTarget.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only onNameSelected with pop_mode 1 has an effect. names must hold at least two entries: the
     * title, then the status parameter. onIdsSelected does nothing.
     */
    private class MenuSelectListener implements SelectionListener {

        @Override
        public void onIdsSelected(List<Integer> ids, int pop_mode) {

        }

        @Override
        public void onNameSelected(final List names, String tag, int pop_mode) {
            hideRefresh();
            dismissPopMenu();
            if (pop_mode == 1) {
                final String title = names.get(0).toString();
                final String subParam = names.get(1).toString();
                // On tab B (showIndex 0), while VisitSwitches.isCancelWorkShown() is false,
                // choosing parameter "1" shows a long toast. The selection is still applied.
                if (showIndex == 0 && !VisitSwitches.isCancelWorkShown()) {
                    if ("1".equals(subParam)) {
                        ToastUtils.showLongToast(getContext(),R.string.please_open_show_cancel);
                    }
                }
                tvState.setText(title);
                dataHolder.setSubParam(subParam);
                // The status goes both to the presenter, through setSubParam, and to the child
                // list, which then reloads. This needs the child fragment to exist.
                scheduleListFragment.setCustomerId(subParam);
                scheduleListFragment.checkAndLoad();
            }
        }
    }

    /**
     * An inner class, so it reaches the outer schedulePresenter directly. Schedules live here; the
     * state-menu selection is kept by the presenter and only delegated.
     */
    private class ScheduleDataHolder {
        private long targetDay = 0;
        private List<ScheduleEntity> schedules = new ArrayList<>();
        private List<FilterItem> customers = new ArrayList<>();
        private boolean loading = false;
        private boolean firstLoad = true;

        /**
         * Returns the flag and clears it in one step. Only the first call on a holder reports
         * true.
         */
        public boolean isFirstLoad() {
            boolean isFirst = firstLoad;
            firstLoad = false;
            return isFirst;
        }

        public void stopLoading() {
            loading = false;
        }

        public boolean isLoading() {
            return loading;
        }

        /**
         * Set by the tab clicks. loadDaySchedules checks it to force a reload and clears it with
         * stopLoading.
         */
        public void startLoading() {
            loading = true;
        }

        public void clearCustomers() {
            if (customers == null) {
                customers = new ArrayList<>();
            }
            customers.clear();
        }

        public long getTargetDay() {
            return targetDay;
        }

        public void setTargetDay(long targetDay) {
            this.targetDay = targetDay;
        }

        public void setSubParam(String subParam) {
            schedulePresenter.selectStatus(subParam);
        }

        public ArrayList<Integer> getStateList() {
            return schedulePresenter.getCheckedMenuPositions();
        }


        public void refreshState() {
            schedulePresenter.clearSelectedItems();
        }

        /**
         * Never returns null. A missing list is replaced with an empty one, so callers can call
         * size() directly.
         */
        public List<ScheduleEntity> getSchedules() {
            if (schedules == null) {
                schedules = new ArrayList<>();
            }
            return schedules;
        }

        /**
         * Clears and refills the same list instance, so the adapter's reference stays valid.
         * Passing this holder's own list therefore leaves it empty, because it is cleared before
         * the copy. A null argument just empties it.
         */
        public void setSchedules(List<ScheduleEntity> entities) {
            if (schedules == null) {
                schedules = new ArrayList<>();
            }
            schedules.clear();
            if (entities != null) {
                schedules.addAll(entities);
            }
        }

        /**
         * The menu items, with their checked state, are rebuilt by the presenter on each call.
         */
        public ArrayList<MenuItem> getMenuItems() {
            return schedulePresenter.refreshMenuChecked();
        }
    }
}
