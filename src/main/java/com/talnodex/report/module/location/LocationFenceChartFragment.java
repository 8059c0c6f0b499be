/*
 * Shows one of two employee location reports on a single screen: electronic-fence status, or
 * location-trajectory status, chosen from the data map that updateData receives. updateData picks
 * the report kind, fills the three-number summary card, builds the tab titles and creates a fresh
 * ViewPagerAdapter whose child fragments are the tab pages. The report kind is kept in reportType,
 * and the onClick handler reads it to pick notice types, search types and map launches. The tab
 * strip reads tabTitles, which updateData rebuilds, so updateData must run after onCreateView has
 * bound the views.
 */
package com.talnodex.report.module.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.NoticeDialogActivity;
import com.talnodex.report.ReportSearchAllEmpActivity;
import com.talnodex.report.empmap.EmpMapActivity;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceReport;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceStatus;
import com.talnodex.report.entity.emptraj.EmpLocationStatus;
import com.talnodex.report.entity.emptraj.EmpTrajectoryReport;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.sign.adapter.EmpStatusListAdapter;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.NoScrollViewPager;
import com.talnodex.widget.WatermarkDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Host fragment for the fence and trajectory tabs; it listens for clicks on its own views and acts
 * as a list adapter's look-more listener.
 */
public class LocationFenceChartFragment extends BaseReportFragment implements View.OnClickListener, EmpStatusListAdapter.LookMoreListener {

    /**
     * Last filter passed to updateData; its time decides between single-day and range layouts, and
     * its code is the organisation sent to the map screen.
     */
    private ReportFilter dateSelection;
    /**
     * Report kind: -1 until a report arrives, 1 for trajectory, 2 for electronic fence. A later
     * call with neither key keeps the previous value.
     */
    private int reportType = -1;

    /**
     * Report objects cached by updateData; only the pair that matches reportType is used to fill
     * the views.
     */
    private EmpLocationStatus locationStatus;
    private EmpTrajectoryReport trajectoryReport;
    private EmpElectronicFenceStatus electronicFenceStatus;
    private EmpElectronicFenceReport electronicFenceReport;

    private View rootView;
    private ImageView sortIconView;
    private ImageView tabNoticeView;
    private ImageView cardNoticeView;
    private LinearLayout sortLayout;
    private LinearLayout card1Layout;
    private LinearLayout card2Layout;
    private LinearLayout card3Layout;
    private FrameLayout searchButton;
    private RelativeLayout cardLayout;
    private RelativeLayout toMapLayout;
    private TextView cardTitleView;
    private TextView cardNum1View;
    private TextView cardNum2View;
    private TextView cardNum3View;
    private TextView tabTitleView;
    private TextView cardNum1LabelView;
    private TextView cardNum2LabelView;
    private TextView cardNum3LabelView;
    /**
     * Shared with indicatorAdapter, which reads its size and entries, so every change must be
     * followed by notifyDataSetChanged on that adapter.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private MagicIndicator indicator;
    private CommonNavigator navigator;
    private CommonNavigatorAdapter indicatorAdapter;

    /**
     * Page that the sort toggle reverses; it is set only in updateData, to the first page of the
     * new adapter.
     */
    private Fragment currentFragment;

    /**
     * Sort direction shown by the sort icon. updateData resets it to true because each new adapter
     * starts with the lists in their original order.
     */
    private boolean ascending = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.fragment_location_fence_chart, null);
        findViews();
        // The watermark drawable becomes the whole screen's background, on a white base.
        rootView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        return rootView;
    }

    /**
     * Binds every view the fragment uses, then wires the tab indicator to the pager. This must
     * finish before updateData, which uses all of these fields.
     */
    private void findViews() {
        searchButton = (FrameLayout) rootView.findViewById(R.id.im_search);
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card);
        toMapLayout = (RelativeLayout) rootView.findViewById(R.id.rl_to_map);
        cardTitleView = (TextView) rootView.findViewById(R.id.tv_card_title);
        cardNum1View = (TextView) rootView.findViewById(R.id.tv_cardnum_1);
        cardNum1LabelView = (TextView) rootView.findViewById(R.id.tv_cardnum_1_label);
        cardNum2View = (TextView) rootView.findViewById(R.id.tv_cardnum_2);
        cardNum2LabelView = (TextView) rootView.findViewById(R.id.tv_cardnum_2_label);
        cardNum3View = (TextView) rootView.findViewById(R.id.tv_cardnum_3);
        cardNum3LabelView = (TextView) rootView.findViewById(R.id.tv_cardnum_3_label);
        cardNoticeView = (ImageView) rootView.findViewById(R.id.card_notice);
        tabNoticeView = (ImageView) rootView.findViewById(R.id.tab_notice);
        tabTitleView = (TextView) rootView.findViewById(R.id.tv_tab_title);
        indicator = (MagicIndicator) rootView.findViewById(R.id.tablayout);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.view_pager);
        sortLayout = (LinearLayout) rootView.findViewById(R.id.ll_sort);
        card1Layout = (LinearLayout) rootView.findViewById(R.id.ll_card_1);
        card2Layout = (LinearLayout) rootView.findViewById(R.id.ll_card_2);
        card3Layout = (LinearLayout) rootView.findViewById(R.id.ll_card_3);
        sortIconView = (ImageView) rootView.findViewById(R.id.projectreport_listll_iv1);
        initIndicator();
    }

    /**
     * Builds the tab strip. Its title count and labels come live from tabTitles, so updateData
     * only needs to refresh the list and call notifyDataSetChanged.
     */
    private void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        navigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly over the strip's width; alignIndicatorLeft and
        // alignIndicatorCenter switch it to match the layout they set.
        navigator.setAdjustMode(true);
        indicatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Follows tabTitles, so the strip shows two or three titles depending on the
                // branch updateData took.
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ResourceHelper.getColorValue(R.color.top_textColor_red_normal));
                indicator.setLineHeight(CommonUtils.dp2px(SOSApplication.getAppContext(), 2.0F));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Normal and selected colours are the same, so the selected tab is marked only by
                // the underline indicator.
                SimplePagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(ResourceHelper.getColorValue(R.color.light_black));
                title.setSelectedColor(ResourceHelper.getColorValue(R.color.light_black));
                //下面两行自定义title样式
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // The title includes the count suffix that updateData adds for single-day reports,
                // for example "( 3 )".
                title.setText(tabTitles.get(position));
                // Long titles are shortened in the middle, which keeps the count suffix at the end
                // visible.
                title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // Uses the outer fragment's context to load the font asset, and loads it again for
                // each title view that is created.
                title.setTypeface(Typeface.createFromAsset(LocationFenceChartFragment.this.context.getAssets(),
                        "fonts/milanting.ttf"));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager. The binding below then moves the
                        // indicator to match.
                        viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }
        };
        navigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(navigator);
        // Links the indicator to the pager's scroll and page events, so swipes and title taps stay
        // in step.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Ascending shows the up-and-down icon, descending the down-and-up icon. It is called on every
     * toggle and on every updateData.
     */
    private void updateSortIcon() {
        if (ascending) {
            sortIconView.setImageResource(R.drawable.report_up_and_down);
        } else {
            sortIconView.setImageResource(R.drawable.report_down_and_up);
        }

    }

    @Override
    public void updateData(HashMap<String, Object> dataMap, ReportFilter timeBetween) {
        ascending = true;
        updateSortIcon();
        Object data = dataMap.get("electric_fence_status");
        Object traj = dataMap.get("location_trajectory_status");
        dateSelection = timeBetween;
        // The fence report is checked first, so if the map holds both kinds, the fence report wins
        // and the trajectory one is ignored.
        if (data != null && data instanceof EmpElectronicFenceStatus) {
            reportType = 2;
            electronicFenceStatus = (EmpElectronicFenceStatus) data;
            // The matching detail report is cast without a type check; if it is missing, the null
            // check below skips the fence branch.
            electronicFenceReport = (EmpElectronicFenceReport) dataMap.get("electric_Fence_report");

        } else if (traj != null && traj instanceof EmpLocationStatus) {
            reportType = 1;
            locationStatus = (EmpLocationStatus) traj;
            trajectoryReport = (EmpTrajectoryReport) dataMap.get("location_trajectory_report");

        }
        // Listeners are attached again on each call. Setting the same listener again replaces the
        // old one, so clicks are not counted twice.
        sortLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        toMapLayout.setOnClickListener(this);
        cardNoticeView.setOnClickListener(this);
        tabNoticeView.setOnClickListener(this);
        card1Layout.setOnClickListener(this);
        card2Layout.setOnClickListener(this);
        card3Layout.setOnClickListener(this);
        // Titles are cleared before either branch adds new ones; if neither branch runs, the strip
        // becomes empty after the refresh at the end.
        tabTitles.clear();
        if (reportType == 2 && electronicFenceStatus != null && electronicFenceReport != null) {
            tabTitleView.setText(R.string.contact_location_statistical);
            cardTitleView.setText(R.string.contact_location_ontime);
            // The live summary card only makes sense for today's filter; for any other filter the
            // card is removed from the layout (GONE).
            if (ReportFilter.getTodayName().equals(timeBetween.time)) {
                cardLayout.setVisibility(View.VISIBLE);
                // Counts are turned into text by string concatenation, for example 5 becomes "5".
                cardNum1View.setText("" + electronicFenceStatus.getInnerFence());
                cardNum1LabelView.setText(R.string.in_fence);
                cardNum2View.setText("" + electronicFenceStatus.getOuterFence());
                cardNum2LabelView.setText(R.string.out_fence);
                cardNum3View.setText("" + electronicFenceStatus.getOffline());
                cardNum3LabelView.setText(R.string.no_connect);
            } else {
                cardLayout.setVisibility(View.GONE);
            }
            // Single-day filters (today, yesterday or one picked date) get per-category tabs with
            // counts; any other filter is a range and gets the two summary tabs.
            if (ReportFilter.getTodayName().equals(timeBetween.time) || ReportFilter.getYesterdayName().equals(timeBetween.time) || ReportFilter.getSelectDateName().equals(timeBetween.time)) {
                // With 3 abnormal and 7 normal entries, this gives the titles "<abnormal> ( 3 )"
                // and "<normal> ( 7 )".
                tabTitles.add(ResourceHelper.getString2(R.string.abnormal_location) + " ( " + electronicFenceReport.getAbnormalLocationInfo().size() + " )");
                tabTitles.add(ResourceHelper.getString2(R.string.normal_location) + " ( " + electronicFenceReport.getNormalLocationInfo().size() + " )");
                alignIndicatorCenter(indicator);
                // Type 1 builds two list pages. Building any adapter first removes the child
                // fragments the previous adapter added.
                pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), 1);
                // Sorting is offered only for range reports; single-day tabs hide the sort
                // control.
                sortLayout.setVisibility(View.GONE);
            } else {
                tabTitles.add(ResourceHelper.getString2(R.string.abnormal_statistical));
                tabTitles.add(ResourceHelper.getString2(R.string.always_in_fence));
                alignIndicatorLeft(indicator);
                // Type 2 builds a list page of abnormal entries and a grid page of entries that
                // stayed in the fence.
                pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), 2);
                sortLayout.setVisibility(View.VISIBLE);
            }
            // Report data goes into the page fragments before the adapter is attached to the
            // pager.
            pagerAdapter.setReportData(electronicFenceReport);
            viewPager.setAdapter(pagerAdapter);
            if (pagerAdapter != null) {
                // getItem returns the fragment built in the constructor, so this is the same
                // instance the pager shows on page 0.
                currentFragment = pagerAdapter.getItem(0);
            }

        } else if (reportType == 1 && locationStatus != null && trajectoryReport != null) {
            tabTitleView.setText(R.string.contact_trajectory_statistical);
            cardTitleView.setText(R.string.contact_location_ontime);
            // Same card rule as the fence branch, with online, offline and outside-work-time
            // counts instead.
            if (ReportFilter.getTodayName().equals(timeBetween.time)) {
                cardLayout.setVisibility(View.VISIBLE);
                cardNum1View.setText("" + locationStatus.getOnline());
                cardNum1LabelView.setText(R.string.online);
                cardNum2View.setText("" + locationStatus.getOffline());
                cardNum2LabelView.setText(R.string.no_connect);
                cardNum3View.setText("" + locationStatus.getNotWorkTime());
                cardNum3LabelView.setText(R.string.not_worktime);
            } else {
                cardLayout.setVisibility(View.GONE);
            }
            // Single-day trajectory reports get three tabs: normal, partial and no trajectory,
            // each with its count.
            if (ReportFilter.getTodayName().equals(timeBetween.time) || ReportFilter.getYesterdayName().equals(timeBetween.time) || ReportFilter.getSelectDateName().equals(timeBetween.time)) {
                tabTitles.add(ResourceHelper.getString2(R.string.normal_trajectory) + " ( " + trajectoryReport.getNormalTrajectoryInfo().size() + " )");
                tabTitles.add(ResourceHelper.getString2(R.string.lack_trajectory) + " ( " + trajectoryReport.getPartialTrajectoryInfo().size() + " )");
                tabTitles.add(ResourceHelper.getString2(R.string.no_trajectory) + " ( " + trajectoryReport.getNoTrajectoryInfo().size() + " )");
                alignIndicatorCenter(indicator);
                // Type 3 builds two list pages and one grid page, matching the three titles above.
                pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), 3);
                sortLayout.setVisibility(View.GONE);
            } else {
                tabTitles.add(ResourceHelper.getString2(R.string.noconnect_statistical));
                tabTitles.add(ResourceHelper.getString2(R.string.always_online));
                alignIndicatorLeft(indicator);
                // Type 4 builds a list of entries with offline time and a grid of entries that
                // were always online.
                pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), 4);
                sortLayout.setVisibility(View.VISIBLE);
            }
            pagerAdapter.setReportData(trajectoryReport);
            viewPager.setAdapter(pagerAdapter);
            if (pagerAdapter != null) {
                currentFragment = pagerAdapter.getItem(0);
            }
        }
        // Makes the tab strip re-read tabTitles for the new count and labels.
        indicatorAdapter.notifyDataSetChanged();
    }

    /**
     * Pins the strip to the parent's left edge and clears the centring and anchor rules that
     * alignIndicatorCenter sets. Titles then take their own widths.
     */
    private void alignIndicatorLeft(MagicIndicator indicator) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // A rule value of 0 removes that rule, which is needed because each align method must undo
        // what the other one set.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT,0);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,0);

        indicator.setLayoutParams(layoutParams);
        // With adjust mode off, two short summary titles sit at the left instead of stretching
        // across the strip.
        navigator.setAdjustMode(false);
    }

    /**
     * Centres the strip and limits it to the span between two anchor views, clearing the left-edge
     * rule. Titles share that width evenly.
     */
    private void alignIndicatorCenter(MagicIndicator indicator) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.v_anchor_left_top);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.v_anchor_right_top);

        indicator.setLayoutParams(layoutParams);
        // Adjust mode on splits the anchored width evenly among the two or three count titles.
        navigator.setAdjustMode(true);
    }

    @Override
    public void onLookMore() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card_notice) {
            //dialog
            int type = 1;
            // Card notice type 1 is for trajectory reports and type 3 for fence reports; tab
            // notice below uses 2 and 4 the same way.
            if (reportType == 2) type = 3;
            Bundle bundle = new Bundle();
            bundle.putInt("noticedialogactivity_type", type);
            Intent intent = new Intent(getActivity(), NoticeDialogActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tab_notice) {
            int type = 2;
            if (reportType == 2) type = 4;
            Bundle bundle = new Bundle();
            bundle.putInt("noticedialogactivity_type", type);
            Intent intent = new Intent(getActivity(), NoticeDialogActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.ll_sort) {
            // The toggle only reverses the current order and does not sort by a key. For example,
            // [A, B, C] becomes [C, B, A], and a second tap restores [A, B, C].
            ascending = !ascending;
            updateSortIcon();
            if (currentFragment != null) {
                if (currentFragment instanceof LocationFenceListFragment) {
                    // The list returned by the page is reversed in place and then handed back to
                    // it, so the page redraws in the new order.
                    List<EmpLocation> tempList = ((LocationFenceListFragment) currentFragment).getEmployees();
                    Collections.reverse(tempList);
                    ((LocationFenceListFragment) currentFragment).updateEmployees(tempList);
                } else if (currentFragment instanceof LocationFenceGridFragment) {
                    List<EmpLocation> tempList = ((LocationFenceGridFragment) currentFragment).getEmployees();
                    Collections.reverse(tempList);
                    ((LocationFenceGridFragment) currentFragment).setEmployees(tempList);
                }

            }
        } else if (id == R.id.rl_to_map || id == R.id.ll_card_1) {
            if (reportType == 2) {
                // The organisation code comes from the filter when one has been set, otherwise
                // from the logged-in user. Both branches make the same start call.
                EmpMapActivity.start((Activity) getActivity(), dateSelection == null ? UserInfo.getUserInfo().getOrgCode() : dateSelection.code, 100);
            } else {
                EmpMapActivity.start(getActivity(), dateSelection == null ? UserInfo.getUserInfo().getOrgCode() : dateSelection.code, 100);
            }
        } else if (id == R.id.im_search) {
            int type = 1;
            // Search type 1 is for trajectory reports; any other value, including -1 before data
            // arrives, gives type 2.
            if (reportType != 1) type = 2;
            ReportSearchAllEmpActivity.start(getActivity(), type);

        } else if (id == R.id.ll_card_2) {
            if (reportType == 2) {
                EmpMapActivity.start((Activity) getActivity(), dateSelection == null ? UserInfo.getUserInfo().getOrgCode() : dateSelection.code, 101);
            } else {
                EmpMapActivity.start(getActivity(), dateSelection == null ? UserInfo.getUserInfo().getOrgCode() : dateSelection.code, 101);
            }
        } else if (id == R.id.ll_card_3) {
            if (reportType == 2) {
                EmpMapActivity.start((Activity) getActivity(), dateSelection == null ? UserInfo.getUserInfo().getOrgCode() : dateSelection.code, 102);
            } else {
                EmpMapActivity.start(getActivity(), dateSelection == null ? UserInfo.getUserInfo().getOrgCode() : dateSelection.code, 102);
            }
        }

    }

    /**
     * Holds a fixed set of page fragments for one report layout. The constructor builds them by
     * type, and setReportData fills them with the matching slices of the report.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Layout type: 1 and 2 are fence layouts (single-day and range), 3 and 4 are trajectory
         * layouts (single-day and range).
         */
        private int type;
        private ArrayList<BaseFragment> fragments = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm, int type) {
            super(fm);
            // Every child fragment the previous adapter added is removed first, so the new pages
            // do not sit on top of old ones when the report changes.
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                FragmentTransaction trans = fm.beginTransaction();
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        trans.remove(fragment);
                    }
                }
                // Commits without throwing even if the host's state has already been saved; the
                // removal could then be lost if the state is restored.
                trans.commitAllowingStateLoss();
                Logs.info("LocationFenceChartFragment", "ViewPagerAdapter: commit->commitAllowingStateLoss");
            }

            this.type = type;
            this.fragments.clear();
            // Each page gets a locationFenceType argument that tells it which list to show.
            // Single-day list pages also get a yyyy-MM-dd date; range pages get none.
            switch (this.type) {
                case 1:
                    LocationFenceListFragment fence = new LocationFenceListFragment();
                    Bundle abnormalBundle = new Bundle();
                    abnormalBundle.putInt("locationFenceType", 100);
                    // formatDate reads the fragment's dateSelection, which updateData sets before
                    // building this adapter.
                    abnormalBundle.putString("locationFenceDate", formatDate(dateSelection));
                    fence.setArguments(abnormalBundle);
                    this.fragments.add(fence);
                    fence = new LocationFenceListFragment();
                    Bundle normalBundle = new Bundle();
                    normalBundle.putInt("locationFenceType", 101);
                    normalBundle.putString("locationFenceDate", formatDate(dateSelection));
                    fence.setArguments(normalBundle);
                    this.fragments.add(fence);
                    break;
                case 2:
                    LocationFenceListFragment fenceForAll = new LocationFenceListFragment();
                    Bundle currentBundle = new Bundle();
                    // The range fence list page uses type 104 and no date, because it covers the
                    // whole selected range.
                    currentBundle.putInt("locationFenceType", 104);
                    fenceForAll.setArguments(currentBundle);
                    this.fragments.add(fenceForAll);
                    LocationFenceGridFragment mGridFragment = new LocationFenceGridFragment();
                    Bundle mCurrentBundle = new Bundle();
                    mCurrentBundle.putInt("locationFenceType", 1);
                    mGridFragment.setArguments(mCurrentBundle);
                    this.fragments.add(mGridFragment);
                    break;
                case 3:
                    LocationFenceListFragment trajectory = new LocationFenceListFragment();
                    Bundle normalTrajectory = new Bundle();
                    normalTrajectory.putInt("locationFenceType", 102);
                    normalTrajectory.putString("locationFenceDate", formatDate(dateSelection));
                    trajectory.setArguments(normalTrajectory);
                    this.fragments.add(trajectory);
                    trajectory = new LocationFenceListFragment();
                    Bundle abnormalTrajectory = new Bundle();
                    abnormalTrajectory.putInt("locationFenceType", 103);
                    abnormalTrajectory.putString("locationFenceDate", formatDate(dateSelection));
                    trajectory.setArguments(abnormalTrajectory);
                    this.fragments.add(trajectory);
                    LocationFenceGridFragment gridFragment = new LocationFenceGridFragment();
                    Bundle noTrajectory = new Bundle();
                    // Grid pages use small type values (1 or 2), kept apart from the 100-range
                    // values used by list pages.
                    noTrajectory.putInt("locationFenceType", 2);
                    gridFragment.setArguments(noTrajectory);
                    this.fragments.add(gridFragment);
                    break;
                case 4:
                    LocationFenceListFragment allTrajectory = new LocationFenceListFragment();
                    Bundle onlineTrajectory = new Bundle();
                    onlineTrajectory.putInt("locationFenceType", 105);
                    allTrajectory.setArguments(onlineTrajectory);
                    this.fragments.add(allTrajectory);
                    LocationFenceGridFragment onlineGridFragment = new LocationFenceGridFragment();
                    Bundle allOnlineTrajectory = new Bundle();
                    allOnlineTrajectory.putInt("locationFenceType", 2);
                    onlineGridFragment.setArguments(allOnlineTrajectory);
                    this.fragments.add(onlineGridFragment);
                    break;
                default:
                    break;
            }
        }

        /**
         * Pushes report lists into the pages built by the constructor. The casts depend on the
         * page order for each type, so both switches must change together. Data of the wrong
         * report class is ignored.
         */
        public void setReportData(Object reportData) {
            switch (this.type) {
                case 1:
                    if (reportData instanceof EmpElectronicFenceReport) {
                        EmpElectronicFenceReport report = (EmpElectronicFenceReport) reportData;
                        ((LocationFenceListFragment) fragments.get(0)).setEmployees(report.getAbnormalLocationInfo());
                        ((LocationFenceListFragment) fragments.get(1)).setEmployees(report.getNormalLocationInfo());
                    }
                    break;
                case 2:
                    if (reportData instanceof EmpElectronicFenceReport) {
                        EmpElectronicFenceReport report = (EmpElectronicFenceReport) reportData;
                        ((LocationFenceListFragment) fragments.get(0)).setEmployees(report.getAbnormalLocationInfo());
                        ((LocationFenceGridFragment) fragments.get(1)).setEmployees(report.getNormalLocationInfo());
                    }
                    break;
                case 3:
                    if (reportData instanceof EmpTrajectoryReport) {
                        EmpTrajectoryReport report = (EmpTrajectoryReport) reportData;
                        ((LocationFenceListFragment) fragments.get(0)).setEmployees(report.getNormalTrajectoryInfo());
                        ((LocationFenceListFragment) fragments.get(1)).setEmployees(report.getPartialTrajectoryInfo());
                        ((LocationFenceGridFragment) fragments.get(2)).setEmployees(report.getNoTrajectoryInfo());
                    }
                    break;
                case 4:
                    if (reportData instanceof EmpTrajectoryReport) {
                        EmpTrajectoryReport report = (EmpTrajectoryReport) reportData;
                        // For type 4 the first page merges the no-trajectory and partial entries
                        // into one new list, so the report's own lists are not reordered.
                        List<EmpLocation> locations = new ArrayList<EmpLocation>();
                        locations.addAll(report.getNoTrajectoryInfo());
                        locations.addAll(report.getPartialTrajectoryInfo());
                        // Sorts the merged list by offline time, longest first. For example,
                        // offline times 30, 120, 0 end up as 120, 30, 0.
                        Collections.sort(locations, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareOfflineTime((EmpLocation) o1, (EmpLocation) o2);
                            }

                            // longer offline time first
                            public int compareOfflineTime(EmpLocation o1, EmpLocation o2) {
                                int offlineTime0 = o1.getOfflineTimeInteger();
                                int offlineTime1 = o2.getOfflineTimeInteger();
                                // Returns -1 when the first entry has the longer offline time, so
                                // it sorts earlier. The sort is stable, so equal times keep their
                                // merge order, with no-trajectory entries before partial ones.
                                return offlineTime0 == offlineTime1 ? 0 : (offlineTime0 < offlineTime1 ? 1 : -1);
                            }
                        });
                        ((LocationFenceListFragment) fragments.get(0)).setEmployees(locations);
                        ((LocationFenceGridFragment) fragments.get(1)).setEmployees(report.getNormalTrajectoryInfo());
                    }
                    break;
            }
        }

        /**
         * Turns the filter into the single day sent to list pages. Today and yesterday are
         * computed from the device clock; a picked date is passed through from history_day; a null
         * filter or any other filter gives null.
         */
        private String formatDate(ReportFilter dateSelection) {
            if (dateSelection == null) return null;

            String date = null;
            if (ReportFilter.getTodayName().equals(dateSelection.time)) {
                Calendar calendar = Calendar.getInstance();
                // A new formatter on each call gives a four-digit year, two-digit month and
                // two-digit day joined by hyphens.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd");
                date = format.format(calendar.getTime());
            } else if (ReportFilter.getYesterdayName().equals(dateSelection.time)) {
                Calendar calendar = Calendar.getInstance();
                // Subtracting one day through Calendar carries across month and year boundaries.
                calendar.add(Calendar.DATE, -1);
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd");
                date = format.format(calendar.getTime());
            } else if (ReportFilter.getSelectDateName().equals(dateSelection.time)) {
                // The picked date is passed through exactly as stored in the filter, with no
                // reformatting.
                date = dateSelection.history_day;
            }
            return date;
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the built pages returns null instead of throwing.
            return fragments.size() > position ? fragments.get(position) : null;
        }


        @Override
        public int getCount() {
            // Page count follows the fragments built for the type: two for types 1, 2 and 4, three
            // for type 3, and zero for any other value.
            return fragments.size();
        }
    }
}
