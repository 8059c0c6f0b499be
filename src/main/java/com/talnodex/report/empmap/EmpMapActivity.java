/*
 * Hosts a three-tab staff location screen in one of two modes, chosen by the launching intent:
 * work status (pageType 1) or electronic fence (pageType 2). onCreate binds the views, then builds
 * the matching presenter and loader, then restores or creates the three sheet fragments in a
 * ViewPager. Last, it asks the presenter on the UI thread to load data for the department. The
 * presenter calls back through the EmpMapView methods to fill each sheet, set the tab counts, show
 * the loading dialog and search state, and draw shapes on a sheet's map. The sheet constants
 * 100–102 tie presenter callbacks to the tab and fragment they affect.
 */
package com.talnodex.report.empmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.data.UserInfo;
import com.talnodex.db.repository.ElectricalFenseManager;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.api.ElectronicFenceApi;
import com.talnodex.report.trajectory.TrajectoryApi;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EmpMapActivity extends UserTrackActivity implements EmpMapFragment.OnFragmentInteractionListener, EmpMapView {
    /**
     * Request code for the employee picker; onActivityResult only acts on results carrying this
     * code.
     */
    public static final int REQ_CODE_SEARCH = 101;
    /**
     * Sheet ids 100–102 are not pager positions: getFragmentBySheet and clickSheet map 100, 101
     * and 102 to tabs 0, 1 and 2.
     */
    public static final  int SHEET_WORK_ON  = 100;
    public static final  int SHEET_WORK_OFF  = 101;
    public static final  int SHEET_NO_WORK  = 102;

    private static final String PARAM_TYPE = "PARAM_TYPE";
    private static final String PARAM_DEPT_CODE = "PARAM_DEPT_CODE";
    // 想要切换到那一部分sheet
    private static final String PARAM_SHEET = "PARAM_SHEET";

    @BindView(R.id.ll_sheet1)
    LinearLayout llSheet1;
    @BindView(R.id.ll_sheet2)
    LinearLayout llSheet2;
    @BindView(R.id.ll_sheet3)
    LinearLayout llSheet3;

    @BindView(R.id.et_search)
    TextView etSearch; // 搜索文案展示
    @BindView(R.id.search_bar)
    LinearLayout searchBar;
    @BindView(R.id.info)
    LinearLayout info;
    @BindView(R.id.label)
    TextView label;

    @BindView(R.id.top_right_text)
    ImageButton btnSearch;       // 启动搜索界面

    @BindView(R.id.tv_sheet1)
    TextView tvSheet1;
    @BindView(R.id.tv_sheet2)
    TextView tvSheet2;
    @BindView(R.id.tv_sheet3)
    TextView tvSheet3;

    @BindView(R.id.tv_sheet1_text)
    TextView tvSheet1Text;
    @BindView(R.id.tv_sheet2_text)
    TextView tvSheet2Text;
    @BindView(R.id.tv_sheet3_text)
    TextView tvSheet3Text;

    @BindView(R.id.fragment)
    IndexViewPager viewPager;

    /**
     * Fragment只有以下3个
     */
    private EmpMapFragment sheet1Fragment, sheet2Fragment;
    private EmpBaseFragment sheet3Fragment;

    private EmpFragmentAdapter pagerAdapter; // sheet切换展示的Adapter
    private FragmentManager fragmentManager;
    private CustomDialogFragment dialogFragment;
    private EmpMapPresenter presenter;
    private List<EmpBaseFragment> fragments;
    /**
     * Set once any record count above zero arrives and not cleared by a later zero count; the info
     * panel is only shown again when this is true.
     */
    private boolean hasRecords;
    /**
     * The load thread waits on this latch; its starting count depends on pageType, and onDestroy
     * drains it.
     */
    private CountDownLatch countDownLatch;

    private int pageType; // 1,工作状态地图 , 2 电子围栏
    private int sheetIndex; // 想要切换的sheet

    /**
     * Launches in work-status mode. Because FragmentActivity extends Activity, Java picks this
     * overload whenever the caller's static type is FragmentActivity, so the fence overload below
     * runs only for plain Activity references.
     */
    public static void start(FragmentActivity activity, String deptCode, @EmpMapActivity.SHEET int sheet) {
        Intent intent = new Intent(activity, EmpMapActivity.class);
        intent.putExtra(EmpMapActivity.PARAM_DEPT_CODE, deptCode);
        intent.putExtra(EmpMapActivity.PARAM_TYPE, 1);
        intent.putExtra(EmpMapActivity.PARAM_SHEET, sheet);
        activity.startActivity(intent);
    }

    /**
     * Launches in fence mode (type 2); same extras as the overload above.
     */
    public static void start(Activity activity, String deptCode, @EmpMapActivity.SHEET int sheet) {
        Intent intent = new Intent(activity, EmpMapActivity.class);
        intent.putExtra(EmpMapActivity.PARAM_DEPT_CODE, deptCode);
        intent.putExtra(EmpMapActivity.PARAM_TYPE, 2);
        intent.putExtra(EmpMapActivity.PARAM_SHEET, sheet);
        activity.startActivity(intent);
    }

    private String getDeptCode() {
        String deptCode = getIntent().getStringExtra(EmpMapActivity.PARAM_DEPT_CODE);
        // With no department extra, the current user's organisation code is used.
        return deptCode == null ? UserInfo.getUserInfo().getOrgCode() : deptCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initPresenter and initFragments because initFragments reads
        // viewPager.getId() to build fragment tags.
        setContentView(R.layout.activity_emp_location);
        ButterKnife.bind(this);

        // Must run before initFragments: it sets pageType, fragmentManager and pagerAdapter, which
        // the fragment setup reads.
        initPresenter();

        // Called after the presenter exists and before initFragments, because FragmentActivity
        // restores saved fragments here, so findFragmentByTag can only return them after this
        // call.
        super.onCreate(savedInstanceState);

        initFragments();

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps all of them created, so the presenter can push data
        // into sheets that are not on screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScanScroll(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In work-status mode the info panel belongs to tab 1 only; it is hidden on tabs 0
                // and 2. It is shown on tab 1 only if records exist and the search bar is hidden.
                // In fence mode the same rule applies to tab 2.
                if (pageType == 1) {
                    if (position == 0 || position == 2) {
                        if (hasRecords) {
                            info.setVisibility(View.GONE);
                        }
                    } else {
                        //非搜索状态下
                        if (hasRecords && searchBar.getVisibility() != View.VISIBLE) {
                            info.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(pageType == 2){
                    if (position == 0 || position == 1) {
                        if (hasRecords) {
                            info.setVisibility(View.GONE);
                        }
                    } else {
                        //非搜索状态下
                        if (hasRecords && searchBar.getVisibility() != View.VISIBLE) {
                            info.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs and the search button start unclickable; showSheetCounts enables them once counts
        // arrive.
        initSheetLabels();
        // Loading starts on a pooled thread, which posts the load back to the UI thread and then
        // blocks on the latch.
        ThreadPools.getCachedExecutor().submit(loadRunnable);
    }

    private void initFragments() {
        initSheet1Fragment();
        initSheet2Fragment();
        initSheet3Fragment();
        // The order of adds sets the pager positions 0, 1 and 2 that selectSheet and the fragment
        // tags rely on.
        fragments.add(sheet1Fragment);
        fragments.add(sheet2Fragment);
        fragments.add(sheet3Fragment);
    }

    private void initPresenter() {
        // Missing extras default to work-status mode and sheet 100 (SHEET_WORK_ON).
        pageType = getIntent().getIntExtra(EmpMapActivity.PARAM_TYPE, 1);
        sheetIndex = getIntent().getIntExtra(EmpMapActivity.PARAM_SHEET, 100);
        ElectricalFenseManager fenseManager = new ElectricalFenseManager();
        if (pageType == 1) {
            presenter = new WorkStatusMapPresenter(this, new WorkStatusLoader(this, new TrajectoryApi(), fenseManager), sheetIndex);
            // The latch starts at 2 in work-status mode and 3 in fence mode.
            countDownLatch = new CountDownLatch(2);
        } else {
            presenter = new FenceEmpMapPresenter(this, new FenceLocationLoader(this, new ElectronicFenceApi(), fenseManager), sheetIndex);
            countDownLatch = new CountDownLatch(3);
        }

        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        // The adapter keeps this same list, which initFragments fills afterwards; getCount reads
        // its live size.
        pagerAdapter = new EmpFragmentAdapter(fragmentManager, fragments);
    }

    private void initSheetLabels() {
        setSheetsClickable(false);
        if (pageType == 1) {
            tvSheet1Text.setText(R.string.emp_location_online);
            tvSheet2Text.setText(R.string.emp_location_offline);
            tvSheet3Text.setText(R.string.emp_location_nowork);
        } else {
            tvSheet1Text.setText(R.string.emp_location_in_fence);
            tvSheet2Text.setText(R.string.emp_location_out_fence);
            tvSheet3Text.setText(R.string.emp_location_offline);
        }
    }

    @OnClick({R.id.top_left_text,
            R.id.ll_sheet1,
            R.id.ll_sheet2,
            R.id.ll_sheet3,
            R.id.top_right_text,
            R.id.btn_clear_search})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.ll_sheet1 || id == R.id.ll_sheet2 || id == R.id.ll_sheet3) {
            selectSheet(view.getId());
        } else if (id == R.id.top_right_text) {
            // Opens the multi-select employee picker, seeded with the presenter's current employee
            // codes; the chosen result returns through onActivityResult.
            DataPickerLauncher.launch(this,
                    REQ_CODE_SEARCH,
                    DataPickerBuilder.create()
                            .setTitle(ResourceHelper.getString(R.string.sousuoyuangong))
                            .setCodes(presenter.getAllEmployeeCodes())
                            .setType("2")
                            .setTypeMode("1")
                            .setHasSelf(false)
                            .setMultiple(true)
                            .setDeleteNeedChecked(false)
                            .setStyle(0)
                            .setBizCode(1)
                            .build());
        } else if (id == R.id.btn_clear_search) {
            // Clear search sends a null keyword to the presenter.
            presenter.onKeywordChanged(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SEARCH && resultCode == RESULT_OK && data != null) {
            // The picker's result is read from this extra key and passed on as the search keyword.
            String keyword = data.getStringExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            presenter.onKeywordChanged(keyword);
        }
    }

    /**
     * Clears all three tab selections first, so exactly one tab is left selected, then scrolls the
     * pager to the matching position.
     */
    private void selectSheet(@IdRes int selectId) {
        llSheet1.setSelected(false);
        llSheet2.setSelected(false);
        llSheet3.setSelected(false);
        if (selectId == R.id.ll_sheet1) {
            llSheet1.setSelected(true);
            viewPager.setCurrentItem(0, true);
        } else if (selectId == R.id.ll_sheet2) {
            llSheet2.setSelected(true);
            viewPager.setCurrentItem(1, true);
        } else if (selectId == R.id.ll_sheet3) {
            llSheet3.setSelected(true);
            viewPager.setCurrentItem(2, true);
        }
    }

    private void initSheet3Fragment() {
        if (sheet3Fragment == null) {
            // Reuses a fragment that FragmentPagerAdapter registered before recreation, so the
            // field and the fragment on screen are the same object. In work-status mode sheet 3 is
            // a NoWorkListFragment; in fence mode it is an EmpMapFragment with first argument 1.
            sheet3Fragment = (EmpBaseFragment) fragmentManager.findFragmentByTag(fragmentTag(viewPager.getId(),
                    pagerAdapter.getItemId(2)));
            if (sheet3Fragment == null) {
                sheet3Fragment = this.pageType == 1 ?
                        NoWorkListFragment.newInstance() : EmpMapFragment.newInstance(1, SHEET_NO_WORK, true);
            }
        }
    }

    private void initSheet1Fragment() {
        if (sheet1Fragment == null) {
            // The first argument is 0 in work-status mode and 3 in fence mode.
            sheet1Fragment = (EmpMapFragment) fragmentManager.findFragmentByTag(fragmentTag(viewPager.getId(),
                    pagerAdapter.getItemId(0)));
            if (sheet1Fragment == null) {
                sheet1Fragment = EmpMapFragment.newInstance(this.pageType == 1 ?
                        0 : 3, SHEET_WORK_ON, true);
            }
        }
    }

    private void initSheet2Fragment() {
        if (sheet2Fragment == null) {
            // The first argument is 1 in work-status mode and 4 in fence mode.
            sheet2Fragment = (EmpMapFragment) fragmentManager.findFragmentByTag(fragmentTag(viewPager.getId(),
                    pagerAdapter.getItemId(1)));
            if (sheet2Fragment == null) {
                sheet2Fragment = EmpMapFragment.newInstance(this.pageType == 1 ?
                        1 : 4, SHEET_WORK_OFF, true);
            }
        }
    }

    /**
     * Builds the tag FragmentPagerAdapter gives its fragments,
     * "android:switcher:<pagerId>:<itemId>". With the default getItemId (the position), page 2 of
     * a pager whose id is 7 gets "android:switcher:7:2".
     */
    private static String fragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void hideSearchBar() {
        if (searchBar.getVisibility() == View.VISIBLE) {
            searchBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchBar() {
        // Showing the search bar also hides the info panel; onPageSelected and showRecordCount
        // keep it hidden while the bar is visible.
        if (searchBar.getVisibility() == View.INVISIBLE || searchBar.getVisibility() == View.GONE) {
            searchBar.setVisibility(View.VISIBLE);
            hideInfo();
        }
    }

    @Override
    public void setPresenter(EmpMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAllLists(List<EmpLocation> sheet1List, List<EmpLocation> sheet2List, List<EmpLocation> sheet3List) {
        sheet1Fragment.setLocations(sheet1List);
        sheet2Fragment.setLocations(sheet2List);
        // The cast follows the fragment type that initSheet3Fragment chose for this pageType.
        if (pageType == 1) {
            ((NoWorkListFragment) sheet3Fragment).setData(sheet3List);
        } else {
            ((EmpMapFragment) sheet3Fragment).setLocations(sheet3List);
        }
    }

    @Override
    public void showSheetCounts(int sheet1Size, int sheet2Size, int sheet3Size) {
        setSheetsClickable(true);
        tvSheet1.setText(String.valueOf(sheet1Size));
        tvSheet2.setText(String.valueOf(sheet2Size));
        tvSheet3.setText(String.valueOf(sheet3Size));
    }

    private void setSheetsClickable(boolean clickable) {
        llSheet1.setClickable(clickable);
        llSheet2.setClickable(clickable);
        llSheet3.setClickable(clickable);
        btnSearch.setClickable(clickable);
    }

    @Override
    public void showDialog(String hint) {
        if (dialogFragment == null) {
            // The first call creates the dialog through the helper, with the presenter passed in;
            // later calls re-show the same instance only when it is not already added.
            dialogFragment = DialogFragmentHelper.showLoading(getSupportFragmentManager(), presenter);
        } else if (!dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), "CustomDialogFragment");
        }
    }

    @Override
    public void dismissDialog() {
        if (dialogFragment != null) {
            // dismissAllowingStateLoss lets this be called after the activity's state is saved
            // without throwing.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showToast(String hint) {
        ToastUtil.showToast(this, hint);
    }

    @Override
    public void showPoint(MapPoint point, double radius, int sheet) {
        Fragment fragment = getFragmentBySheet(sheet);
        // Drawing happens only on map sheets. Unknown sheet ids give null, and in work-status mode
        // sheet 102 is a list fragment, so both are skipped.
        if (fragment instanceof EmpMapFragment) {
            ((EmpMapFragment) fragment).drawCircle(point, radius);
        }
    }

    /**
     * Maps 100→sheet1, 101→sheet2 and 102→sheet3; any other value returns null.
     */
    private Fragment getFragmentBySheet(int sheet) {
        EmpBaseFragment fragment = null;
        switch (sheet) {
            case SHEET_WORK_ON:
                fragment = sheet1Fragment;
                break;
            case SHEET_WORK_OFF:
                fragment = sheet2Fragment;
                break;
            case SHEET_NO_WORK:
                fragment = sheet3Fragment;
                break;
        }
        return fragment;
    }

    @Override
    public void showPoints(List<MapPoint> gridPoints, int sheet) {
        Fragment fragment = getFragmentBySheet(sheet);
        if (fragment instanceof EmpMapFragment) {
            ((EmpMapFragment) fragment).drawPolygon(gridPoints);
        }
    }

    @Override
    public void showSearchHint(int count) {
        // Zero results use a separate fixed hint; other counts are formatted into the hint string.
        if (count == 0) {
            etSearch.setText(R.string.emp_location_search_hint_zero);
        } else {
            etSearch.setText(getString(R.string.emp_location_search_hint, count));
        }
    }

    @Override
    public void showRecordCount(int count) {
        // A zero count hides the panel but leaves hasRecords unchanged. For example, count 5 on
        // tab 1 with the search bar gone sets hasRecords, shows the panel and sets the label. On
        // tab 0 the panel is hidden again at the end.
        if (count == 0) {
            info.setVisibility(View.GONE);
        } else {
            hasRecords = true;
            if (searchBar.getVisibility() != View.VISIBLE) {
                info.setVisibility(View.VISIBLE);
            }
            label.setText(getString(R.string.emp_location_no_record, count));
            if (viewPager.getCurrentItem() == 0) {
                info.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideInfo() {
        info.setVisibility(View.GONE);
    }

    /**
     * Serves the activity's shared fragment list by position; positions past the list's end return
     * null.
     */
    class EmpFragmentAdapter extends FragmentPagerAdapter {
        List<EmpBaseFragment> fragments;

        public EmpFragmentAdapter(FragmentManager fm, List<EmpBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return position < fragments.size() ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void runOnUi(Runnable runnable) {
        // Posts to the activity's uiHandler, so presenter work handed in here runs on the main
        // thread.
        uiHandler.post(runnable);
    }

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // The load itself runs on the UI thread; this thread only waits afterwards.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    presenter.loadData(getDeptCode());
                }
            });

            try {
                // Blocks this pooled thread until the latch reaches zero or the thread is
                // interrupted.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Counts the latch down to zero so a thread still waiting in loadRunnable is released when
        // the activity goes away.
        while (countDownLatch.getCount() > 0) {
            countDownLatch.countDown();
        }
        super.onDestroy();
    }

    @Override
    public void clickSheet(int sheetIndex) {
        switch (sheetIndex) {
            case EmpMapActivity.SHEET_WORK_ON:
                // performClick goes through the listener bound to the tab, so the same onClick and
                // selectSheet path as a user tap runs.
                llSheet1.performClick();
                break;
            case EmpMapActivity.SHEET_WORK_OFF:
                llSheet2.performClick();
                break;
            case EmpMapActivity.SHEET_NO_WORK:
                llSheet3.performClick();
                break;
        }
    }

    @Override
    public void switchToNonEmptySheet() {
        int item = viewPager.getCurrentItem();
        if (item < fragments.size()) {
            EmpBaseFragment fragment = fragments.get(item);
            // Only acts when the visible sheet is empty, then picks the first other sheet in order
            // 1, 2, 3 that has items. For example, on sheet 1 with counts 0/0/4 it clicks sheet 3;
            // if all are empty nothing changes.
            if(fragment.getItemCount() == 0){
                if(!sheet1Fragment.equals(fragment) && sheet1Fragment.getItemCount() > 0 ){
                    clickSheet(SHEET_WORK_ON);
                }else if(!sheet2Fragment.equals(fragment) && sheet2Fragment.getItemCount() > 0 ){
                    clickSheet(SHEET_WORK_OFF);
                }else if(!sheet3Fragment.equals(fragment) && sheet3Fragment.getItemCount() > 0){
                    clickSheet(SHEET_NO_WORK);
                }
            }
        }
    }

    @Override
    public EmpMapPresenter getLocator() {
        return presenter;
    }
}
