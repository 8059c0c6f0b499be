/*
 * Runs the home page screen: a pull-to-refresh RecyclerView whose header holds an advert banner, a
 * pager of report charts and a pager of work items, with cards below. Loading goes through
 * HomePageListPresenter, which calls back into showSubscriptions, showWorkItems and showCards.
 * Pull-to-refresh, becoming visible and several EventBus events each trigger loadData. The title
 * bar's background and colors follow how far the chart header has scrolled under it. The top-right
 * area switches between a rotating pull indicator, a progress bar and the settings entry, driven
 * by two shared flags.
 */
package com.talnodex.homepage.homepagelist;

import android.animation.IntEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.advert.AdvertListActivity;
import com.talnodex.advert.AdvertNotifyThread;
import com.talnodex.advert.data.AdvertStore;
import com.talnodex.advert.model.Advert;
import com.talnodex.advert.model.AdvertWrapper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.vip.VIPListActivity;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.homepage.data.entity.HomepageItem;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.repository.UserDataCache;
import com.talnodex.homepage.homepagelist.adapter.HomePageAdapter;
import com.talnodex.homepage.homepagelist.adapter.HomePageReportPagerAdapter;
import com.talnodex.homepage.setting.HomePageSettingActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.report.homepage.HomePageReportFragment;
import com.talnodex.report.module.model.ChartModel;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateEvent2;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.widget.CircleNavigator;
import com.talnodex.widget.dialogfragment.OperationDlgFragment;
import com.talnodex.widget.dialogfragment.entity.OperationData;
import com.talnodex.widget.dialogfragment.entity.OperationDataBuilder;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.widget.ChartPageTransformer;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.entity.WorkItemWrapper;
import com.talnodex.work.mvp.view.adapter.WorkItemsPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Serves as the presenter's view and as the refresh listener of swipeToLoadLayout, so onRefresh
 * runs when a pull is released.
 */
public class HomePageFragment extends BaseMainFragment
        implements HomePageListContract.View2, PtrFrameLayout.OnRefreshListener {

    private HomePageListPresenter presenter;
    private HomePageAdapter adapter;
    private MagicIndicator magicIndicator;
    private CircleNavigator circleNavigator;
    private View adLayout;
    private ImageView adImage;
    private ImageView adDeleteButton;
    private TextView adMainTitle;
    private TextView adSubTitle;
    private View headerSpace;
    private List<WorkItem> workItems;
    private WorkItemsPagerAdapter workAdapter;
    private List<HomepageItem> entities;
    /**
     * Backing list handed to chartAdapter at construction; it is cleared and refilled in place so
     * the adapter sees new items without being replaced.
     */
    private List<SubscriptionItem> subscriptionItems;
    /**
     * Last subscription list received from the presenter, kept so the next one can be compared in
     * isSameSubscriptionList.
     */
    private List<SubscriptionItem> subscriptionList;
    /**
     * Stays true until showCards handles a non-empty list; onRefresh sets it again so the next
     * cards are marked as loading.
     */
    private boolean isFirstLoad = true;
    /**
     * Set when subscriptions come back empty and cleared when subscriptions or work items arrive;
     * updateEmptyState reads it.
     */
    private boolean isEmptyState;
    ViewPager chartPager;
    ViewPager worksPager;
    private View headerView;
    private View worksLayout;
    private FrameLayout reportContainer;
    private FrameLayout serverDegradeLayout;
    private HomePageReportPagerAdapter chartAdapter;
    private FragmentManager childFragmentManager;
    private Advert adData;
    /**
     * Window y of the title bar's bottom edge, measured once on the first scroll while it is still
     * below 1.
     */
    private int titleBarTop;
    private LinearLayoutManager layoutManager;
    private int titleBarHeight;
    private IntEvaluator evaluator;
    /**
     * Reused buffer for the chart pager's window position so scroll callbacks do not allocate.
     */
    int[] location = new int[2];

    private boolean shouldAnimateForeground = true;
    /**
     * Rotation of the pull indicator, 0 to 360, derived from the pull distance.
     */
    private int refreshAngle = 0;
    private final int fadeDurationMs = 2000;
    /**
     * Single placeholder card shown when the subscribe module reports code -902.
     */
    private HomepageItem loadingItem = new HomepageItem(1005);
    /**
     * Starts true; cleared only when an advert's opDiv contains "1", and set again by the banner's
     * delete button.
     */
    private boolean isAdHidden = true;

    @BindView(R.id.iv_redbg)
    ImageView ivRedbg;
    @BindView(R.id.iv_foreground)
    ImageView ivForeground;
    @BindView(R.id.iv_chry)
    ImageView mProgressView;
    @BindView(R.id.tv_setting)
    ImageView ivSetting;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    PtrClassicDefaultFrameLayout swipeToLoadLayout;
    @BindView(R.id.report_label)
    TextView reportLabel;
    @BindView(R.id.report_layout)
    LinearLayout reportLayout;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.setting_layout)
    LinearLayout settingLayout;
    @BindView(R.id.setting_label)
    TextView settingLabel;
    @BindView(R.id.rl_top)
    RelativeLayout titleBar;
    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;

    /**
     * Registers with EventBus here so the onEventMainThread handlers get events for the whole
     * fragment lifetime; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstLoad = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_homepage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData creates the presenter and decides isAdHidden before the header
        // is built, and setupListeners needs the adapter created in initRecyclerView.
        initData();
        initRecyclerView();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        fadeForeground();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posts a ServerStateEvent2 with value 2 every time the fragment stops.
        EventBus.getDefault().post(new ServerStateEvent2(2));
    }

    @Override
    public void onDestroy() {
        // The presenter is created in initData, so it may be null if the fragment is destroyed
        // before its activity was created.
        if (presenter != null) {
            presenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs once per fragment instance: the flag is cleared before starting, so later resumes skip
     * it. After the 2000 ms fade, the view is set GONE because the animation is not kept once it
     * ends, and the view would otherwise show again at full alpha.
     */
    private void fadeForeground() {
        if (shouldAnimateForeground) {
            shouldAnimateForeground = false;
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(fadeDurationMs);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivForeground.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivForeground.startAnimation(animation);
        }
    }

    /**
     * Together with isLoading, selects the top-right state: rotating icon while pulling
     * (isProgressShown), progress bar while refreshing (isLoading), otherwise the settings entry.
     */
    private boolean isProgressShown;
    private boolean isLoading;

    /**
     * Shows the rotating icon only on the first call of a pull, and never while a refresh is
     * loading, so repeated position callbacks do not replace the progress bar.
     */
    private void showProgressView() {

        if (!isProgressShown && !isLoading && mProgressView.getVisibility() == View.GONE) {
            isProgressShown = true;
            mProgressView.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            isLoading = false;
            Logs.info("HomePageFragment", "showProgressView ");
            settingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes showProgressView when the pull falls back near zero; the settings entry returns only
     * if no refresh is running.
     */
    private void showLoading2() {
        if (isProgressShown) {
            isProgressShown = false;
            mProgressView.setVisibility(View.GONE);
            if (!isLoading) {
                Logs.info("HomePageFragment", "hideProgressView - visible");
                settingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refresh in progress: hides both the icon and settings, and shows the progress bar until
     * showSettingView resets the flags.
     */
    private void showLoadingView() {
        isProgressShown = false;
        mProgressView.setVisibility(View.GONE);
        settingLayout.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        isLoading = true;
        Logs.info("HomePageFragment", "showLoadingView ");
    }

    /**
     * Resets both flags and shows only the settings entry; called when cards arrive and the
     * refresh completes.
     */
    private void showSettingView() {
        isProgressShown = false;
        pbLoading.setVisibility(View.GONE);
        isLoading = false;
        mProgressView.setVisibility(View.GONE);
        settingLayout.setVisibility(View.VISIBLE);
        Logs.info("HomePageFragment", "showSettingView ");
    }

    /**
     * Clearing UserDataCache and setting isFirstLoad makes the reload start from scratch and mark
     * the new cards as loading.
     */
    @Override
    public void onRefresh(PtrFrameLayout frame) {
        showLoadingView();
        UserDataCache.getInstance().clear();
        isFirstLoad = true;
        loadData();
    }

    /**
     * Requires adapter to be non-null, so it must run after initRecyclerView.
     */
    private void setupListeners() {
        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onSwipeScrolled(recyclerView, dx, dy);
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnUIPositionChangeListener(new PtrClassicFrameLayout.OnUIPositionChangeListener() {
            @Override
            public void onUIPositionChange(int position, int lastPosition, int moveStatus) {
                // Maps the pull distance onto a full turn over 300 dp. For example, with 600 px
                // for 300 dp, a 150 px pull gives 150*360/600 = 90 degrees; anything past 600 px
                // stays at 360.
                int maxDistance = ViewUtils.dpToPx(SOSApplication.getAppContext(), 300);
                int angle;
                if (position <= maxDistance) {
                    angle = position * 360 / maxDistance;
                    refreshAngle = angle;
                } else {
                    angle = 360;
                    refreshAngle = 360;
                }
                // With integer division the threshold needs a few pixels: at 600 px max, 6 px
                // gives angle 3 and keeps the settings entry, while 7 px gives 4 and shows the
                // icon.
                if (refreshAngle > 3) {
                    showProgressView();
                } else {
                    showLoading2();
                }
                mProgressView.setRotation(angle);
            }
        });

        // Child clicks are routed by the clicked view's tag, which is unboxed to int, so every
        // registered child needs an Integer tag; values other than the three cases do nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int id = (int) view.getTag();
                switch (id) {
                    case 1002:
                        VIPListActivity.start(getContext());
                        break;
                    case 1003:
                        getActivity();
                        // Case 1003 posts an EventBusObject with 1039 instead of opening a screen
                        // here.
                        EventBus.getDefault().post(new EventBusObject(1039));
                        break;
                    case 1004:
                        Intent intent = new Intent(getActivity(), ApproveActivity.class);
                        // ApproveActivity receives TYPE "ISWAITMEAPPROVAL" as its list type.
                        intent.putExtra("TYPE", "ISWAITMEAPPROVAL");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Fades the title bar from transparent to white as the chart pager moves up under it. This
     * only applies while the report header is shown and the header row is the first visible item.
     */
    private void onSwipeScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            if (reportContainer.getVisibility() == View.VISIBLE) {
                // The title bar's position is measured lazily here, because its window location is
                // not known until layout.
                if (titleBarTop < 1) {
                    int[] location = new int[2];
                    titleBar.getLocationInWindow(location);
                    titleBarTop = location[1] + titleBarHeight;
                }
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    chartPager.getLocationInWindow(this.location);
                    // Positive when the chart pager's top has passed above the title bar's bottom
                    // edge; no change is made before that.
                    int distance = titleBarTop - this.location[1];
                    if (distance >= 0) {
                        // Spreads the fade over 100 dp. For example, with 200 px for 100 dp, a
                        // distance of 130 gives ratio 0.65, which is above 0.618 and so switches
                        // to dark text, and alpha (int)(0.65*255) = 165. A distance of 200 or more
                        // caps at 1, which is opaque white.
                        float ratio = (float) distance / ViewUtils.dpToPx(SOSApplication.getAppContext(), 100);
                        ratio = ratio > 1 ? 1 : ratio;
                        if(ratio>0.618){
                            setTitleDark();
                        }else {
                            setTitleWhite();
                        }
                        titleBar.setBackgroundColor(Color.argb(
                                evaluator.evaluate(ratio, 0, 255),
                                255,
                                255, 255));
                    }
                }
            }
        }
    }

    /**
     * Sets the sizes and evaluator used by the scroll handlers, creates the presenter, and decides
     * from the stored advert whether the banner starts visible.
     */
    private void initData() {
        titleBarHeight = ViewUtils.dpToPx(SOSApplication.getAppContext(), 48);
        evaluator = new IntEvaluator();
        presenter = new HomePageListPresenter(this);
        subscriptionItems = new ArrayList<>();
        adData = AdvertStore.getInstance().loadAdvert();
        if (adData != null) {
            String opDiv = adData.getOpDiv();
            // The banner is shown only when the saved advert's opDiv contains "1"; a missing
            // advert or opDiv leaves it hidden.
            if (opDiv != null && opDiv.contains("1")) {
                isAdHidden = false;
            }
        }
    }

    /**
     * Builds the list: vertical layout, 6 dp light-gray dividers, an empty view filling the list,
     * a footer, then the header from initHeaderView. The report button's visibility is left to
     * AuthorityManager under "M_REPORT".
     */
    private void initRecyclerView() {
        // The pull layout's own header content is hidden, so pull feedback comes only from the
        // title bar's rotating icon.
        swipeToLoadLayout.getHeaderContent().setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getContext());
        swipeTarget.setLayoutManager(layoutManager);
        // Child views of the list do not take focus
        swipeTarget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        int height = ViewUtils.dpToPx(getContext(), 6);
        DividerDecoration itemDecoration = new DividerDecoration.Builder(getContext()).size(height)
                .color(0xfff4f4f4).build();
        swipeTarget.addItemDecoration(itemDecoration);
        // entities is still unset here; showCards later supplies data through setNewData.
        adapter = new HomePageAdapter(getActivity(), this, entities);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT
                , RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        adapter.setEmptyView(emptyView);
        View footView = View.inflate(getActivity(), R.layout.main_footer, null);
        adapter.addFooterView(footView);
        swipeTarget.setAdapter(adapter);
        initHeaderView();
        AuthorityManager.getInstance().setViewVisibility("M_REPORT", reportLayout);
    }

    /**
     * Inflates the list header and wires its three parts: advert banner, report chart pager, and
     * work-item pager with a dot indicator. It depends on isAdHidden and adData from initData.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_homepage_header, null);
        adapter.addHeaderView(headerView);
        adLayout = headerView.findViewById(R.id.cl_ad);
        adLayout.setVisibility(isAdHidden ? View.GONE : View.VISIBLE);
        headerSpace = headerView.findViewById(R.id.space);
        adImage = ((ImageView) headerView.findViewById(R.id.iv_ad));
        adDeleteButton = ((ImageView) headerView.findViewById(R.id.iv_ad_delete));
        adMainTitle = ((TextView) headerView.findViewById(R.id.tv_ad_main_title));
        adSubTitle = ((TextView) headerView.findViewById(R.id.tv_ad_sub_title));
        // Banner text and image are filled only when an advert is present and not hidden;
        // otherwise the views keep their layout defaults.
        if(!isAdHidden&&adData!=null){
            adMainTitle.setText(adData.getBanTitle());
            adSubTitle.setText(adData.getBanSketch());
            ImageLoader.with(attachedActivity)
                    .load(adData.getBanImg())
                    .placeholder(R.drawable.banner_default)
                    .into(adImage);
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the note detail page for the current advert's id; adData may be replaced
                // later by an AdvertWrapper event.
                PluginManager.openUrl(getContext(), ApiUrls.getNoteDetailPageUrl(adData.getId()));
            }
        });
        // Dismisses the banner without a jump. The list first smooth-scrolls so the banner's
        // bottom meets the title bar. After 500 ms the banner is removed and the list scrolls back
        // by the same amount. The opDiv "1" is then removed from storage and a notify thread
        // reports the dismissal.
        adDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAdHidden = true;
                int[] location = new int[2];
                adLayout.getLocationInWindow(location);
                int bottom = location[1] + adLayout.getHeight();
                int[] location2 = new int[2];
                titleBar.getLocationInWindow(location2);
                int top = location2[1] + titleBarHeight;
                // For example, a banner bottom at y 700 and a title bar bottom at y 150 give
                // offset 550: the list scrolls up 550 px, then back 550 px once the banner is
                // gone.
                int offset = bottom - top;
                swipeTarget.smoothScrollBy(0, offset);
                swipeTarget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adLayout.setVisibility(View.GONE);
                        swipeTarget.scrollBy(0,-offset);
                        // The guide dialog appears on the first dismissal only, because the flag
                        // is switched off before showing it.
                        if(AdvertStore.getInstance().isGuideEnabled()){
                            AdvertStore.getInstance().setGuideEnabled(false);
                            showGuideDialog();
                        }
                    }
                },500);
                AdvertStore.getInstance().removeOpDiv("1");
                new AdvertNotifyThread(adData.getId(),"1").start();
            }
        });

        reportContainer = headerView.findViewById(R.id.fl_report);
        serverDegradeLayout = headerView.findViewById(R.id.fl_report_serverdegrade);
        chartPager = headerView.findViewById(R.id.vp_chart);
        // Keeps two chart pages alive on each side of the current one, and applies
        // ChartPageTransformer to how pages are drawn while scrolling.
        chartPager.setPageTransformer(false, new ChartPageTransformer(getContext()));
        chartPager.setOffscreenPageLimit(2);
        childFragmentManager = getChildFragmentManager();
        // Shares subscriptionItems with the adapter, so showSubscriptions can refill that list and
        // then notify the adapter.
        chartAdapter = new HomePageReportPagerAdapter(childFragmentManager, subscriptionItems);
        chartPager.setAdapter(chartAdapter);

        worksLayout = headerView.findViewById(R.id.ll_works);
        workAdapter = new WorkItemsPagerAdapter(childFragmentManager);
        worksPager = headerView.findViewById(R.id.vp_works);
        worksPager.setAdapter(workAdapter);
        magicIndicator = headerView.findViewById(R.id.magic_indicator);
        circleNavigator = new CircleNavigator(getContext());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(Color.RED);
        // Dots have a 3 dp minimum radius and a maximum 1 px larger.
        int minRadius = CommonUtils.dp2px(SOSApplication.getAppContext(), 3);
        circleNavigator.setMinRadius(minRadius);
        circleNavigator.setMaxRadius(minRadius+1);
        magicIndicator.setNavigator(circleNavigator);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                worksPager.setCurrentItem(index);
            }
        });
        // Binds the indicator to the pager's scroll and selection, while the circle click listener
        // moves the pager the other way.
        ViewPagerHelper.bind(magicIndicator, worksPager);
    }

    /**
     * Reloads each time the fragment becomes visible, in addition to the pull-to-refresh and
     * event-driven reloads.
     */
    @Override
    public void onVisible() {
        loadData();
    }

    public void loadData() {
        presenter.loadData();
    }

    /**
     * ButterKnife routes both title bar buttons here; the id chooses between opening reports and
     * opening home page settings.
     */
    @OnClick({R.id.report_layout, R.id.setting_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.report_layout) {
            openReport();
        } else if (id == R.id.setting_layout) {
            HomePageSettingActivity.start(this);
        }
    }

    /**
     * Rebuilds the chart header only when the subscription codes changed; otherwise it asks each
     * existing HomePageReportFragment to refresh its data.
     */
    @Override
    public void showSubscriptions(final List<SubscriptionItem> list) {
        if (!isSameSubscriptionList(list, subscriptionList)) {
            subscriptionList = list;
            if (CollectionUtils.isEmpty(list)) {
                // Empty list: the report header and red background are hidden, and the list gets
                // top padding equal to the title bar height so cards start below it. The title
                // switches to dark text, since no chart sits behind it.
                headerSpace.setVisibility(View.GONE);
                reportContainer.setVisibility(View.GONE);
                serverDegradeLayout.setVisibility(View.GONE);
                isEmptyState = true;
                ivRedbg.setVisibility(View.GONE);
                swipeTarget.setPadding(0,titleBarHeight,0,0);
                setTitleDark();
                swipeTarget.scrollBy(0,-titleBarHeight);
            } else {
                isEmptyState = false;
                ivRedbg.setVisibility(View.VISIBLE);
                swipeTarget.setPadding(0,0,0,0);
                reportContainer.setVisibility(View.VISIBLE);
                headerSpace.setVisibility(View.VISIBLE);
                // Keeps white title text when the chart area's bottom, less 50 dp, is still below
                // the title bar's bottom edge.
                int[] location = new int[2];
                reportContainer.getLocationInWindow(location);
                if(chartPager.getVisibility()==View.VISIBLE){
                    int i = location[1] + reportContainer.getHeight() - ViewUtils.dpToPx(SOSApplication.getAppContext(), 50);
                    if(i>titleBarTop){
                        setTitleWhite();
                    }
                }
                subscriptionItems.clear();
                subscriptionItems.addAll(list);
                chartAdapter.notifyDataSetChanged();
                // Starts on the middle page; for example, a count of 5 selects index 2.
                chartPager.setCurrentItem(chartAdapter.getCount() / 2);
            }
        } else {
            // Only fragments currently held by the child FragmentManager are refreshed; entries
            // that are null or of another type are skipped.
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (!CollectionUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof HomePageReportFragment) {
                        ((HomePageReportFragment) fragment).refresh();
                    }
                }
            }
        }
    }

    /**
     * Light theme used over the red chart background: white text and icons, with no divider line.
     */
    private void setTitleWhite() {
        titleLine.setVisibility(View.GONE);
        ivReport.setImageResource(R.drawable.home_report_selector);
        tvTitleText.setTextColor(Color.WHITE);
        reportLabel.setTextColor(Color.WHITE);
        settingLabel.setTextColor(Color.WHITE);
        ivSetting.setImageResource(R.drawable.home_setup_selector);
    }

    /**
     * Dark theme used over a white background: gray text, dark icons and a visible divider line.
     */
    private void setTitleDark() {
        titleLine.setVisibility(View.VISIBLE);
        ivReport.setImageResource(R.drawable.common_topleft_drawable);
        reportLabel.setTextColor(Color.parseColor("#666666"));
        tvTitleText.setTextColor(Color.parseColor("#333333"));
        settingLabel.setTextColor(Color.parseColor("#333333"));
        ivSetting.setImageResource(R.drawable.btn_nav_set);
    }

    /**
     * A null or empty list hides the work section. Otherwise items are wrapped into pages with 12
     * passed to WrapperWorkIem, and one dot is shown per page; the indicator is hidden when there
     * are fewer than two pages.
     */
    @Override
    public void showWorkItems(List<WorkItem> listItem) {
        workItems = listItem;
        if (workItems == null || workItems.size() < 1) {
            worksLayout.setVisibility(View.GONE);
        } else {
            worksLayout.setVisibility(View.VISIBLE);
            ArrayList<WorkItemWrapper> wrappers = WorkItemWrapper.WrapperWorkIem(listItem, 12);
            circleNavigator.setCircleCount(wrappers.size());
            if (wrappers.size() < 2) {
                magicIndicator.setVisibility(View.GONE);
            } else {
                magicIndicator.setVisibility(View.VISIBLE);
                circleNavigator.notifyDataSetChanged();
            }
            workAdapter.setWrappers(wrappers);
            isEmptyState = false;
        }
        updateEmptyState();
    }

    /**
     * Load-more is turned on only when there are no subscriptions and the banner is hidden.
     * loadMoreComplete then ends any pending load-more state either way.
     */
    private void updateEmptyState() {
        if (isEmptyState && (isAdHidden)) {
            adapter.setEnableLoadMore(true);
        } else {
            adapter.setEnableLoadMore(false);
        }
        adapter.loadMoreComplete();
    }

    /**
     * On the first load with non-empty items, each card is marked "state_loading" and the refresh
     * indicator keeps running. Every other case restores the settings entry and completes the
     * refresh. Either way the given list becomes the adapter's data.
     */
    @Override
    public void showCards(List<HomepageItem> items) {
        if (CollectionUtils.isEmpty(items) || !isFirstLoad) {
            showSettingAndStopRefresh();
        } else {
            if (!isFirstLoad) {
                showSettingAndStopRefresh();
            }
            isFirstLoad = false;
            for (HomepageItem item : items) {
                item.setState("state_loading");
            }
        }
        entities = items;
        adapter.setNewData(entities);
    }

    private void showSettingAndStopRefresh() {
        showSettingView();
        swipeToLoadLayout.refreshComplete();
    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * Matches only when both lists are non-empty, of equal size, and hold equal codes in the same
     * order. Two empty lists therefore count as different, so an empty result is always
     * re-applied. For example, codes [a,b] and [b,a] differ.
     */
    private boolean isSameSubscriptionList(List<SubscriptionItem> list1, List<SubscriptionItem> list2) {
        if (!CollectionUtils.isEmpty(list1) && !CollectionUtils.isEmpty(list2) && list1.size() == list2.size()) {
            for (int i = 0; i < list1.size(); i++) {
                if (!TextUtils.equals(list1.get(i).getCode(), list2.get(i).getCode())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * EventBus delivers this on the main thread, as the method name requests. For each of the two
     * modules, code -902 tears down that module's content and code 200 triggers a reload.
     */
    public void onEventMainThread(ServerStateEvent event) {
        if (TextUtils.equals("M_HOMEPAGE_REPORT", event.getModule())) {
            if (event.getCode() == -902) {
                // Shows the degrade layout and empties both subscription lists, so the next
                // non-empty result is treated as new by isSameSubscriptionList.
                serverDegradeLayout.setVisibility(View.VISIBLE);
                if (!CollectionUtils.isEmpty(subscriptionList)) {
                    subscriptionList.clear();
                }
                subscriptionItems.clear();
                chartAdapter.notifyDataSetChanged();
            } else if (event.getCode() == 200) {
                serverDegradeLayout.setVisibility(View.GONE);
                loadData();
            }
        }
        if (TextUtils.equals("M_HOMEPAGE_SUBSCRIBE", event.getModule())) {
            if (event.getCode() == -902) {
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                // Replaces all cards with the single placeholder and clears the presenter's
                // subscriptions; entities is created first because it may not have been set yet.
                entities.clear();
                presenter.clearSubscriptions();
                entities.add(loadingItem);
                adapter.setNewData(entities);
            } else if (event.getCode() == 200) {
                loadData();
            }
        }
    }

    /**
     * Any posted ChartModel triggers a full reload, if the presenter exists.
     */
    public void onEventMainThread(ChartModel chart) {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * Shows a newly delivered advert only if its opDiv contains "1" and the header has been built.
     * Adverts that arrive before initHeaderView are ignored here.
     */
    public void onEventMainThread(AdvertWrapper wrapper) {
        Advert ad = wrapper.ad;
        if (ad != null) {
            String opDiv = ad.getOpDiv();
            if (opDiv != null && opDiv.contains("1") && adLayout != null) {
                adData = ad;
                isAdHidden = false;
                adLayout.setVisibility(View.VISIBLE);
                ImageLoader.with(attachedActivity)
                        .load(ad.getBanImg())
                        .placeholder(R.drawable.banner_default)
                        .into(adImage);
                adMainTitle.setText(ad.getBanTitle());
                adSubTitle.setText(ad.getBanSketch());
            }
        }
    }

    /**
     * Shows the guide once after the first banner dismissal; confirming opens AdvertListActivity,
     * while cancel and image clicks do nothing.
     */
    private void showGuideDialog() {
        OperationData data = OperationDataBuilder.create().
                title("所有蓝帆小贴士\n都可以在\"我的-蓝帆小贴士\"中查看").
                imgResId(R.drawable.advert_guide)
                .builder();
        DialogFragmentHelper.showOperation(getChildFragmentManager(), data, new OperationDlgFragment.OperationClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                AdvertListActivity.launch(attachedActivity);
            }

            @Override
            public void onImageClick() {

            }

        });
    }
}
