/*
 * Screen showing one employee's movement trail for a day across three tabbed pages: a map, a
 * timeline and a location table. The employee code, the day and whether to offer a history link
 * come from the launching intent or saved state, and the day defaults to today. On each start, a
 * delayed call asks TrajectoryPresenter to load the trail. The presenter answers through the
 * TrajectoryView methods: the summary fills the header and the details go to every page that
 * listens for them. Fence and customer drawing calls go straight to the map fragment, which gets
 * the presenter through getPresenter.
 */
package com.talnodex.report.module.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.map.EmpTrajMapFragment;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;
import com.talnodex.util.DateUtils3;
import com.talnodex.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmpTrajDetailActivity extends UserTrackActivity implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener, TrajectoryPresenter.TrajectoryView, EmpTrajMapFragment.PresenterProvider {
    /**
     * Opens the screen with no day. restoreArguments then fills in today's date, and the history
     * link stays visible by default.
     */
    public static void startTrack(Activity activity, String empCode) {
        Intent intent = new Intent(activity, EmpTrajDetailActivity.class);
        intent.putExtra(PARAM_EMPCODE, empCode);
        activity.startActivity(intent);
    }

    /**
     * The day string is later parsed with the pattern "yyyy-MM-dd", so callers must pass it in
     * that form despite the parameter name.
     */
    public static void startTrackWithDay(Activity activity, String empCode, String yyyyMMdd) {
        Intent intent = new Intent(activity, EmpTrajDetailActivity.class);
        intent.putExtra(PARAM_EMPCODE, empCode);
        intent.putExtra(PARAM_DAY, yyyyMMdd);
        activity.startActivity(intent);
    }

    /**
     * @param showHistory 是否显示查看历史轨迹
     */
    public static void startTrackWithHistory(Activity activity, String empCode, String yyyyMMdd, boolean showHistory) {
        // Passing showHistory as false hides the top-right history link.
        Intent intent = new Intent(activity, EmpTrajDetailActivity.class);
        intent.putExtra(PARAM_EMPCODE, empCode);
        intent.putExtra(PARAM_DAY, yyyyMMdd);
        intent.putExtra(PARAM_HISTORY, showHistory);
        activity.startActivity(intent);
    }

    /**
     * These keys name both the intent extras and the saved-state entries.
     */
    private static final String PARAM_EMPCODE = "PARAM_EMPCODE";
    private static final String PARAM_DAY = "PARAM_DAY";
    private static final String PARAM_HISTORY = "PARAM_HISTORY";

    @BindView(R.id.top_left_text)
    TextView top_left_text;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.tabl_catogary)
    TabLayout tabl_catogary;
    @BindView(R.id.tv_trajstatus)
    TextView tv_trajstatus;
    @BindView(R.id.tv_trajsummary)
    TextView tv_trajsummary;


    @BindView(R.id.ivp_fragments)
    IndexViewPager ivp_fragments;
    /**
     * Pages backing the adapter. Their order (map, timeline, locations) must match the tab order,
     * because tab and page positions are used interchangeably.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;

    private TrajectoryPresenter presenter;
    private String empCode;
    private String day;
    /**
     * Stays true unless the caller asks otherwise.
     */
    private boolean showHistory = true;
    /**
     * Kept so fence and customer calls can reach the map page directly.
     */
    private EmpTrajMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emptrajdetail);
        ButterKnife.bind(this);

        // Arguments must be read first, because the views use showHistory and the presenter uses
        // empCode.
        restoreArguments(savedInstanceState);
        initViews();
        initPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The load is posted on uiHandler 500 ms later and repeats every time the screen starts
        // again, so returning to it reloads the trail.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A first launch always sets day to today, so the one-argument load runs only if
                // an empty day was restored.
                if (TextUtils.isEmpty(day)) {
                    presenter.loadTrajectory(empCode);
                } else {
                    presenter.loadTrajectory(empCode, day);
                }
            }
        }, 500);
    }

    private void restoreArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            empCode = getIntent().getStringExtra(PARAM_EMPCODE);
            day = getIntent().getStringExtra(PARAM_DAY);
            showHistory = getIntent().getBooleanExtra(PARAM_HISTORY, true);

            if (TextUtils.isEmpty(day)) {
                // With no day given, today's date is used in yyyy-MM-dd form.
                day = DateUtils3.formatNow("yyyy-MM-dd");
            }
        } else {
            // On recreation, the values saved in onSaveInstanceState take the place of the intent
            // extras.
            empCode = savedInstanceState.getString(PARAM_EMPCODE);
            day = savedInstanceState.getString(PARAM_DAY);
            showHistory = savedInstanceState.getBoolean(PARAM_HISTORY, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PARAM_EMPCODE, empCode);
        outState.putString(PARAM_DAY, day);
        outState.putBoolean(PARAM_HISTORY, showHistory);
    }

    private void initPresenter() {
        presenter = new TrajectoryPresenter(empCode, this);
    }

    /**
     * Builds the tag FragmentPagerAdapter gives each page, "android:switcher:<pager id>:<item
     * id>". This lets pages the fragment manager restored after recreation be found and reused.
     */
    private static String switcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private EmpTrajMapFragment getMapFragment() {
        // A restored map page is reused; otherwise a new one is made. Reuse keeps a second copy
        // from being added beside the restored page.
        EmpTrajMapFragment f = (EmpTrajMapFragment)fragmentManager.findFragmentByTag(switcherTag(ivp_fragments.getId(), pagerAdapter.getItemId(0)));
        return f == null ? EmpTrajMapFragment.newInstance() : f;
    }

    private Fragment getTimeLineFragment() {
        Fragment f = fragmentManager.findFragmentByTag(switcherTag(ivp_fragments.getId(), pagerAdapter.getItemId(1)));
        return f == null ? TimeLineFragment.newInstance() : f;
    }

    private Fragment getLocationFragment() {
        Fragment f = fragmentManager.findFragmentByTag(switcherTag(ivp_fragments.getId(), pagerAdapter.getItemId(2)));
        return f == null ? LocationFragment.newInstance() : f;
    }

    private void initViews() {
        top_right_text.setText(ResourceHelper.getString2(R.string.lishiguiji));
        if (showHistory) {
            top_right_text.setVisibility(View.VISIBLE);
        } else {
            top_right_text.setVisibility(View.GONE);
        }

        fragmentManager = getSupportFragmentManager();
        // The adapter is created over the still-empty list; pages are added right after, before it
        // is attached to the pager.
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);

        // The map page must be added first so it sits at position 0, matching the map tab.
        mapFragment = getMapFragment();
        fragments.add(mapFragment);
        fragments.add(getTimeLineFragment());
        fragments.add(getLocationFragment());
        ivp_fragments.setAdapter(pagerAdapter);
        ivp_fragments.setScanScroll(true);// 允许滑动
        // A limit of 2 keeps all three pages alive, so each can receive trail data while off
        // screen.
        ivp_fragments.setOffscreenPageLimit(2);

        ivp_fragments.addOnPageChangeListener(this);
        ivp_fragments.setScanScroll(false);

        TabLayout.Tab map = tabl_catogary.newTab().setText(ResourceHelper.getString2(R.string.ditu));
        map.select();
        tabl_catogary.addTab(map);

        TabLayout.Tab timeline = tabl_catogary.newTab().setText(ResourceHelper.getString2(R.string.shijianzhou));
        tabl_catogary.addTab(timeline);

        TabLayout.Tab locations = tabl_catogary.newTab().setText(ResourceHelper.getString2(R.string.dingweibiao));
        tabl_catogary.addTab(locations);


        // The listener is set after the tabs are added, so adding them does not move the pager.
        tabl_catogary.setOnTabSelectedListener(this);
        tabl_catogary.setTabTextColors(Color.parseColor("#333333"), Color.RED);
        tabl_catogary.setSelectedTabIndicatorColor(Color.RED);
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:// 查看历史轨迹
                // The day is turned into milliseconds with the same yyyy-MM-dd pattern used to
                // build it.
                PersonTracHistoryActivity.start(this, empCode, DateUtils3.parseMillis(day, "yyyy-MM-dd"));
                break;
        }
    }

    @Override
    public void showTrajectory(EmpTrajectoryDetails examTrack) {
        // View updates are posted to uiHandler rather than run in the caller.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (examTrack != null) {
                    if (examTrack.getSummary() != null) {
                        EmpTrajectoryDetails.SummaryBean summaryBean = examTrack.getSummary();
                        top_activity_name.setText(summaryBean.getEmployeeName() + "(" + summaryBean.getDay() + ")");
                        // Status "1" shows the green "normal" style and "2" the orange
                        // "incomplete" style. Any other value, including null, gets the red "no
                        // trail" style.
                        if ("1".equals(summaryBean.getTrajectoryStatus())) {
                            tv_trajstatus.setTextColor(getResources().getColor(R.color.green));
                            tv_trajstatus.setText(getResources().getString(R.string.guijizhengchang));
                            tv_trajstatus.setBackgroundResource(R.drawable.green_round_border);
                        } else if ("2".equals(summaryBean.getTrajectoryStatus())) {
                            tv_trajstatus.setTextColor(getResources().getColor(R.color.report_orange));
                            tv_trajstatus.setText(getResources().getString(R.string.guijibuquan));
                            tv_trajstatus.setBackgroundResource(R.drawable.orange_round_border);
                        } else {
                            tv_trajstatus.setTextColor(getResources().getColor(R.color.main_red));
                            tv_trajstatus.setText(getResources().getString(R.string.wuguiji));
                            tv_trajstatus.setBackgroundResource(R.drawable.red_round_border);
                        }
                        String timeStay = summaryBean.getStayTime();
                        String lixian = summaryBean.getOfflineTime();

                        // Stay and offline times are parsed as whole minutes. A null or
                        // non-numeric value counts as zero minutes.
                        tv_trajsummary.setText(summaryBean.getTrajectoryLength() + "，" + ResourceHelper.getString2(R.string.tingliu) +
                                DateUtils3.formatMinutes(parseMinutes(timeStay)) + "，" + ResourceHelper.getString2(R.string.lixian) +
                                DateUtils3.formatMinutes(parseMinutes(lixian)));
                    }
                    // Each page that implements TrajectoryMapListener gets the whole trail, not
                    // just the visible one.
                    for (int i = 0, n = fragments.size(); i < n; i++) {
                        Fragment fragment = getPagerFragment(ivp_fragments, i);
                        if (fragment != null) {
                            if (fragment instanceof TrajectoryPresenter.TrajectoryMapListener) {
                                ((TrajectoryPresenter.TrajectoryMapListener) fragment).showPoint(examTrack, 0.0,0.0);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showLoading3() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance(EmpTrajDetailActivity.this).showTipDialog(ResourceHelper.getString2(R.string.zhengzaijiazai___));
                DialogManager.getInstance(EmpTrajDetailActivity.this).setDialogCancelable(true);
            }
        });
    }

    @Override
    public void hideLoading3() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance(EmpTrajDetailActivity.this).dismissProgressDialog();
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // 显示错误提示
        if (ivp_fragments != null) {
            // Errors switch to the third page, the location table, and show the message there
            // through TrajectoryMapListener.
            ivp_fragments.setCurrentItem(2, true);
            TrajectoryPresenter.TrajectoryMapListener mapListener = (TrajectoryPresenter.TrajectoryMapListener) getPagerFragment(ivp_fragments, 2);
            if (mapListener != null) {
                mapListener.showError(msg);
            }
        }
    }

    @Override
    public void drawCircleFence(MapPoint centerPoint, double radius) {
        // This and the three calls below go straight to the map page kept in mapFragment.
        mapFragment.drawCircle(centerPoint, radius);
    }

    @Override
    public void drawPolygonFence(List<MapPoint> points) {
        mapFragment.drawPolygon(points);
    }

    @Override
    public void showCustomers(List<CustomerModel> customers) {
        mapFragment.showCustomerMarkers(customers);
    }

    @Override
    public void clearFences() {
        mapFragment.clearOverlays();
    }

    private static int parseMinutes(String value) {
        // "45" gives 45, and "4.5" gives 0.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Fragment getPagerFragment(ViewPager viewPager, int position) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return null;
        }
        // Asks the adapter through instantiateItem for the page at that position, so the lookup
        // works whether or not the page is on screen.
        return (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab and page positions match, so a tab tap moves the pager to its page.
        ivp_fragments.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe or a setCurrentItem call selects the matching tab, keeping the tab bar in step
        // with the pager.
        tabl_catogary.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public TrajectoryPresenter getPresenter() {
        // Lets EmpTrajMapFragment reach the presenter created in onCreate; it is null before then.
        return presenter;
    }
}
