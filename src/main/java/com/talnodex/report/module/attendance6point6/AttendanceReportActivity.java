/*
 * Shows an attendance report for one department and one time range, in one of two layouts chosen
 * by the range's length. The filter comes from the launching intent or from the time and
 * department pop menus. It is written into the shared ReportFilter and the presenter, and then
 * loadData asks the presenter for either paged multi-day table data or single-day person
 * statistics. The presenter answers through the View2 callbacks: showStat fills a frozen-column
 * table plus a rate chart, showPersonStats fills the daily summary and status list, and
 * showHasMore and showError adjust paging and the error overlay. The table's left names, header
 * row and content cells live in separate views, kept aligned by syncScrolling and by the shared
 * column width.
 */
package com.talnodex.report.module.attendance6point6;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.BMapManager;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.ui.DateSelectDialog;
import com.talnodex.db.entity.Department;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.DateRange;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.lib.authority.rule.RuleRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.JXCBaseReportDetailActivity;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.entity.TimeFilter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.attendance6point6.adapter.AttendanceNameAdapter;
import com.talnodex.report.module.attendance6point6.adapter.AttendanceSummaryAdapter;
import com.talnodex.report.module.attendance6point6.adapter.SingleDayAdapter;
import com.talnodex.report.module.attendance6point6.model.AttendanceReport;
import com.talnodex.report.module.attendance6point6.model.AttendanceStatistics;
import com.talnodex.report.module.attendance6point6.model.AttendanceTypeRegistry;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.CircleSeekBar;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.MyNestedListView;
import com.talnodex.widget._dialogactivity.DialogCloseListener;
import com.talnodex.widget._dialogactivity.fragment.BaseDialogFragment;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.util.TimeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the presenter's view through View2, receives pop-menu picks through onNameSelected and
 * dialog-close notices through DialogCloseListener.
 */
public class AttendanceReportActivity extends JXCBaseReportDetailActivity
        implements RuleRepository, AttendanceStatPresenter.View2, DialogCloseListener {
    /**
     * Corner cell of the table. Its text switches between a department label and an employee
     * label, it carries the sort arrow for the name column, and tapping it sorts the rows by that
     * column.
     */
    @BindView(R.id.corner)
    TextView corner;
    /**
     * Line chart of the attendance rate per date, filled by drawAttendanceChart.
     */
    @BindView(R.id.lineview_card)
    ChartHorizontalScrollView mLineView;
    /**
     * Holds the per-day detail and multi-day summary tabs; showStat hides it when the report lists
     * departments instead of employees.
     */
    @BindView(R.id.ll_tab_layout)
    LinearLayout mLlTabLayout;
    @BindView(R.id.tv_day_detail)
    TextView mTvDayDetail;
    @BindView(R.id.tv_day_summary)
    TextView mTvDaySummary;
    @BindView(R.id.tv_title_2)
    TextView mTvTitle2;
    /**
     * Card holding the table; it is re-laid out in onInit after both lists are given the screen
     * height.
     */
    @BindView(R.id.rl_card)
    RelativeLayout mRlCard;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    /**
     * Header row of column titles. updateTopTitles fills it with one TextView per column, and the
     * sort code casts every child to TextView, so nothing else may be added here.
     */
    @BindView(R.id.ll_topTitle)
    LinearLayout llTopTitle;
    /**
     * Horizontal scroller of the header; it mirrors ohsvContent in both directions so titles stay
     * above their cells.
     */
    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView topTitleScroll;
    /**
     * Frozen left column of row names; its vertical position is copied to lvContent and back.
     */
    @BindView(R.id.lv_left_title)
    MyNestedListView lvLeftTitle;
    @BindView(R.id.lv_content)
    MyNestedListView lvContent;
    /**
     * Horizontal scroller of the content cells, paired with topTitleScroll.
     */
    @BindView(R.id.ohsv_content)
    ObservableHoriScrollView ohsvContent;
    /**
     * Container of the multi-day table, shown instead of llContentSingleDay when isMultiDay is
     * true.
     */
    @BindView(R.id.attendance_content_multi_day)
    LinearLayout llContentMultiDay;
    @BindView(R.id.attendance_content_single_day)
    CoordinatorLayout llContentSingleDay;
    @BindView(R.id.ll_sift)
    LinearLayout llSift;

    /**
     * The daily summary views below are only filled by showPersonStats, that is, for single-day
     * ranges.
     */
    @BindView(R.id.seekbar)
    CircleSeekBar seekbar;
    @BindView(R.id.tv_num_all)
    TextView tvNumAll;
    @BindView(R.id.tv_num_nosign)
    TextView tvNumNoSign;
    @BindView(R.id.tv_num_leave)
    TextView tvNumLeave;
    @BindView(R.id.tv_num_late)
    TextView tvNumLate;
    @BindView(R.id.tv_num_signed)
    TextView tvNumSigned;
    @BindView(R.id.tv_seekbar_rate)
    TextView tvSeekBarRate;
    @BindView(R.id.tv_refresh_time)
    TextView tvRefreshTime;

    /**
     * Error overlay; showError shows it and both success callbacks hide it again.
     */
    @BindView(R.id.error_content)
    RelativeLayout rlErrorContent;
    /**
     * List of attendance categories for a single day, driven by singleDayAdapter.
     */
    @BindView(R.id.employee_status_list)
    RecyclerView rvEmployeeStatus;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;


    /**
     * Scroll leadership flags. While one list is being touched, only its onScroll copies its
     * position to the other, which stops the two lists from echoing each other's moves. Both start
     * false, so neither list copies anything until one of them is first touched.
     */
    boolean firstListDrivesSecond = false;
    boolean secondListDrivesFirst = false;
    /**
     * Status entries with counts, rebuilt on every showPersonStats and handed both to
     * singleDayAdapter and to the detail screen opened by openSingleDayDetail.
     */
    private ArrayList<CommunicateInfo> attendStatusList;

    private AttendanceNameAdapter leftTitleAdapter;
    private SingleDayAdapter singleDayAdapter;
    private AttendanceSummaryAdapter contentAdapter;
    private BaseDialogFragment signFormulaDialog;

    /**
     * Column titles of the current header, cleared and refilled on every updateTopTitles.
     */
    private List<String> topTitles = new ArrayList<>();
    /**
     * Sort arrows created in onInit with 12dp bounds; setCompoundDrawables draws nothing for
     * drawables without bounds, so they must be used only after onInit.
     */
    private Drawable sortDownDrawable;
    private Drawable sortUpDrawable;
    private Drawable sortUnableDrawable;
    /**
     * Width of every table column in pixels (130dp). The same value goes to the header views and
     * to AttendanceSummaryAdapter so that cells line up under their titles.
     */
    private int titleWidth = CommonUtils.dp2px(BMapManager.getContext(), 130.0F);

    /**
     * Created in the constructor with this activity as its view; it keeps the filter state and the
     * last loaded report.
     */
    AttendanceStatPresenter presenter;
    private boolean showFilter = true;

    /**
     * Packs a filter into the extras that readIntent reads; the key strings must match there.
     * start and end are only used when time is the custom-date name. Department row taps also use
     * this to open a new instance of this screen for a sub-department.
     */
    public static void start(Activity context, boolean isDirect,String time,long start,long end, final String code, boolean isShow) {
        Intent i = new Intent(context, AttendanceReportActivity.class);
        i.putExtra("INTENT_ISDIRECT", isDirect);
        i.putExtra("INTENT_TIME", time);
        i.putExtra("INTENT_STARTTIME", start);
        i.putExtra("INTENT_ENDTIME", end);
        i.putExtra("INTENT_DEPTCODE", code);
        i.putExtra("INTENT_SHOW_FILTER", isShow);
        context.startActivity(i);
    }

    /**
     * The presenter is built here, not lazily, because createReportModule dereferences it.
     */
    public AttendanceReportActivity() {
        presenter = new AttendanceStatPresenter(this);
        attendStatusList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_attendance;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The returned filter is the presenter's own object, so the today default set here is also
     * what the presenter sees. initModule is called after the default is written.
     */
    @Override
    protected ReportFilter createReportModule() {
        ReportFilter mReportModule = presenter.getModule();
        mReportModule.time = ReportFilter.getTodayName();
        presenter.initModule(mReportModule);
        return mReportModule;
    }

    /**
     * Each extra overrides the defaults only when present, so a plain launch keeps today and the
     * default department.
     */
    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        if (intent.hasExtra("INTENT_SHOW_FILTER")) {
            showFilter = intent.getBooleanExtra("INTENT_SHOW_FILTER", true);
        }
        if (intent.hasExtra("INTENT_ISDIRECT")) {
            presenter.setDirect(intent.getBooleanExtra("INTENT_ISDIRECT", false));
        }

        // A custom-date name takes its bounds from the start and end extras, which fall back to 0
        // when missing. Any other time name is turned into a range by TimeInfoUtil.
        if (intent.hasExtra("INTENT_TIME")) {
            String time = intent.getStringExtra("INTENT_TIME");
            reportModule.time = time;
            if (ReportFilter.getSelectDateName().equals(time)) {
                reportModule.startEndTimeBean = new DateRange(intent.getLongExtra("INTENT_STARTTIME", 0L), intent.getLongExtra("INTENT_ENDTIME", 0L));
                presenter.setTimeRange(reportModule.startEndTimeBean.startTime, reportModule.startEndTimeBean.endTime);
            } else {
                final TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(reportModule.time);
                presenter.setTimeRange(timeInfo.getStartTime(), timeInfo.getEndTime());
            }
        }
        if (intent.hasExtra("INTENT_DEPTCODE")) {
            reportModule.code = intent.getStringExtra("INTENT_DEPTCODE");
            // When no department matches the code, the previous department text stays, but the
            // presenter still receives the new code.
            Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(reportModule.code);
            if (department != null) {
                reportModule.department = department.getName();
            }
            presenter.setDeptCode(reportModule.code);
        }
    }

    /**
     * Runs after the date picker has stored a new range. It expects reportModule.startEndTimeBean
     * to be set already, marks the filter as a custom date, pushes that range to the presenter and
     * reloads from the first page.
     */
    @Override
    protected void onDateChanged() {
        reportModule.time = ReportFilter.getSelectDateName();
        DateRange startEndTime = reportModule.startEndTimeBean;
        updateFilterText();
        presenter.setTimeRange(startEndTime.startTime, startEndTime.endTime);
        dismissPopMenu();
        loadData(true);
    }

    /**
     * Opens the picker on the current month. Calendar months start at 0, so the dialog gets month
     * + 1, and the callback subtracts 1 again before calling DateTimeUtils. For example, March is
     * 2 in Calendar, 3 in the dialog, and getMonthRange(year, 2) in the callback.
     */
    @Override
    protected void openDefaultDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        AlertDialog dialog = new DateSelectDialog(this, 3,
                ResourceHelper.getString2(R.string.xuanzeshijian), year, month, new DateSelectDialog.Callback() {
            @Override
            public void onConfirm(int type, int year, int month, int day) {
                // Type 0 selects a whole month and type 1 a single day. For any other type the
                // previous range is kept and onDateChanged still runs.
                if (type == 0) {
                    final TimeInfo timeInfo = DateTimeUtils.getMonthRange(year, month - 1);
                    reportModule.startEndTimeBean = new DateRange(timeInfo.getStartTime(), timeInfo.getEndTime());
                } else if (type == 1) {
                    final TimeInfo timeInfo = DateTimeUtils.getDayRange(year, month - 1, day);
                    reportModule.startEndTimeBean = new DateRange(timeInfo.getStartTime(), timeInfo.getEndTime());
                }
                onDateChanged();
            }

            @Override
            public void onCancel() {
            }
        }).createDialog(true, false);

        dialog.show();
    }

    /**
     * resultCode matches the last argument given to showPopMenu: 1 for the time menu, where names
     * holds Strings, and 2 for the department menu, where names holds MenuItems.
     */
    @Override
    public void onNameSelected(List names, String tag, int resultCode) {
        if (resultCode == 1) {
            String time = (String) names.get(0);
            // Picking the custom-date entry only opens the picker and returns; the filter text and
            // the reload happen later in onDateChanged.
            if (ReportFilter.getSelectDateName().equals(time)) {
                openDefaultDatePicker();
                return;
            }
            reportModule.time = time;
            final TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(reportModule.time);
            presenter.setTimeRange(timeInfo.getStartTime(), timeInfo.getEndTime());
        } else if (resultCode == 2) {
            // An explicit department pick turns off direct mode. With an empty pick nothing
            // changes, but the screen still reloads below.
            if (names != null && names.size() > 0) {
                reportModule.isDept = true;
                MenuItem item = (MenuItem) names.get(0);
                reportModule.department = item.getName();
                reportModule.code = item.getCode();
                presenter.setDeptCode(reportModule.code);
                presenter.setDirect(false);
            }
        }
        updateFilterText();
        dismissPopMenu();
        loadData(true);
    }

    /**
     * Refreshes both filter labels. A custom range shorter than one day shows its end as a date
     * only; a longer range shows the end with date and time formatting.
     */
    private void updateFilterText() {
        if (ReportFilter.getSelectDateName().equals(reportModule.time)) {
            DateRange dateRange = reportModule.startEndTimeBean;
            String date ;
            if(dateRange.endTime-dateRange.startTime < DateUtils2.getDayDuration()){
                date = DateUtils2.formatDate(dateRange.endTime);
            }else {
                date = DateUtils2.formatDateTime(dateRange.endTime);
            }
            tv_sift_time.setText(date);
        } else {
            tv_sift_time.setText(reportModule.time);
        }

        tv_sift_second.setText(reportModule.department);
    }

    /**
     * Today, yesterday and a custom range shorter than one day count as a single day; every other
     * time name counts as multi-day. For example, a custom range from 00:00 to 23:59:59.999 is one
     * millisecond short of a day, so it is single-day and loadData fetches person statistics.
     */
    private boolean isMultiDay() {
        boolean result = true;
        if (reportModule.time.equals(ReportFilter.getTodayName()) || reportModule.time.equals(ReportFilter.getYesterdayName())) {
            result = false;
        } else if (reportModule.time.equals(ReportFilter.getSelectDateName())) {
            long startTime = reportModule.startEndTimeBean.startTime;
            long endTime = reportModule.startEndTimeBean.endTime;
            if(endTime-startTime<DateUtils2.getDayDuration()){
                result = false;
            }
        }
        return result;
    }

    @OnClick(R.id.ll_sift_first)
    void onTimeClick() {
        // findTimeSelection marks the current time entry so the menu opens with it selected.
        ArrayList<MenuItem> dataList = presenter.buildMenuItems();
        ArrayList<Integer> selectedIndexes = findTimeSelection(dataList);
        showPopMenu(tv_sift_time, dataList, 1, null, ResourceHelper.getString2(R.string.shijian), selectedIndexes, 1);
    }

    @OnClick(R.id.ll_sift_second)
    void onFilterClick() {
        // The department tree is fetched once and cached on the filter; later taps reuse it.
        if (reportModule.departmentMenuItem == null) {
            reportModule.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction(presenter.getEntityCode());
        }
        ArrayList<MenuItem> deptList = new ArrayList<>();
        deptList.add(reportModule.departmentMenuItem);
        // Only the root node is passed in a one-element list. findPathIndexes returns the path of
        // indexes down to the current department code so the menu opens there.
        ArrayList<Integer> selectedIndexes = reportModule.findPathIndexes(reportModule.code, reportModule.departmentMenuItem);
        showPopMenu(tv_sift_second, deptList, 11, null, ResourceHelper.getString2(R.string.bumen), selectedIndexes, 2);
    }

    /**
     * Exactly one of the two content containers is visible at a time.
     */
    private void showContentMode(boolean multiDay) {
        if (multiDay) {
            llContentMultiDay.setVisibility(View.VISIBLE);
            llContentSingleDay.setVisibility(View.GONE);
        } else {
            llContentMultiDay.setVisibility(View.GONE);
            llContentSingleDay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示每人天内数据
     */
    @OnClick(R.id.tv_day_detail)
    void checkByDayDetail() {
        // Taps are ignored until a report has loaded. The loaded report is redrawn without
        // fetching, and showStat picks the per-day data because this tab is now the selected one.
        if (presenter.loadDepartmentNames() != null) {
            mTvDaySummary.setSelected(false);
            mTvDayDetail.setSelected(true);
            showStat(presenter.loadDepartmentNames());
        }
    }

    /**
     * 显示多人多日汇总
     */
    @OnClick(R.id.tv_day_summary)
    void checkByDaySummary() {
        // Same as the detail tab, but with the summary tab selected, so showStat binds the
        // multi-employee data.
        if (presenter.loadDepartmentNames() != null) {
            mTvDaySummary.setSelected(true);
            mTvDayDetail.setSelected(false);
            showStat(presenter.loadDepartmentNames());
        }
    }

    /**
     * Sets up the views, listeners, adapters and sort arrows, then pushes the current filter to
     * the presenter and loads the first page. Adapters and drawables must exist before any
     * presenter callback arrives, because showStat and updateTopTitles use them without null
     * checks.
     */
    @Override
    protected void onInit() {
        super.onInit();
        mTvTitle.setText(R.string.kaoqintongji);
        mTvTitle2.setText(ResourceHelper.getString2(R.string.chuqinlvqushitu));
        mTvDayDetail.setText(ResourceHelper.getString2(R.string.meirimingxi));
        mTvDaySummary.setText(ResourceHelper.getString2(R.string.duorihuizong));
        mTvDayDetail.setSelected(true);
        mTvDaySummary.setSelected(false);
        corner.setText(ResourceHelper.getString2(R.string.bumen) + ResourceHelper.getString2(R.string.renyuan));
        rvEmployeeStatus.setLayoutManager(new LinearLayoutManager(BMapManager.getContext()));
        rvEmployeeStatus.setVerticalScrollBarEnabled(false);
        singleDayAdapter = new SingleDayAdapter(this);
        rvEmployeeStatus.setAdapter(singleDayAdapter);

        ivMenuPop.setImageResource(R.drawable.sign_chart_drawable);
        ivMenuPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignFormula();
            }
        });
        // Refresh time stays hidden; nothing in this screen fills it.
        tvRefreshTime.setVisibility(View.GONE);

        // Wired before data arrives so the first rows are already kept in step.
        syncScrolling(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);

        // Reaching the end of the content list asks for the next page without clearing existing
        // rows. In single-day mode loadData refetches the person statistics instead.
        lvContent.setOnMoreRefreshListener(new MyNestedListView.OnMoreRefreshListener() {
            @Override
            public void onMoreRefresh() {
                loadData(false);
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {
            }
        });
        //左侧列表的点击事件
        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No report loaded yet, so there is no row to map the position to.
                if (presenter.loadDepartmentNames() == null) {
                    return;
                }
                // In department mode ("1") the position indexes the multi-department records. A
                // record with code "directEmp" reopens this screen for the current department with
                // direct set, while any other record drills into its own department code. Both
                // keep the current time and range, and the range is 0 to 0 when none is set.
                if ("1".equals(presenter.loadDepartmentNames().getIncludeDept())) {
                    AttendanceReport.DeptReport.DeptRecord entity = presenter.loadDepartmentNames().getMultiDeptVO().getRecords().get(position);
                    boolean direct = entity.getDeptCode().equals("directEmp");
                    long startTime = 0;
                    long endTime = 0;
                    if (reportModule.startEndTimeBean != null) {
                        startTime = reportModule.startEndTimeBean.startTime;
                        endTime = reportModule.startEndTimeBean.endTime;
                    }
                    start(AttendanceReportActivity.this, direct, reportModule.time, startTime, endTime, direct ? reportModule.code : entity.getDeptCode(), true);
                } else {
                    // In employee mode the position indexes the per-day employee records, and the
                    // row opens that employee's contact page.
                    AttendanceReport.EmpPerReport.EmpPerRecord record = presenter.loadDepartmentNames().getEmpPerVO().getRecords().get(position);
                    ContactInfoActivity.start(AttendanceReportActivity.this, record.getEmplCode());
                }
            }
        });
        corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting on the corner needs loaded data; an early tap does nothing.
                if (presenter.loadDepartmentNames() == null) {
                    return;
                }
                if ("1".equals(presenter.loadDepartmentNames().getIncludeDept())) {
                    // Sorting by name greys out every column arrow. sort(-1) sorts by the name
                    // column and returns the new direction: 1 shows the up arrow, and any other
                    // value shows the down arrow.
                    for (int i = 0; i < llTopTitle.getChildCount(); i++) {
                        TextView textView = (TextView) llTopTitle.getChildAt(i);
                        textView.setCompoundDrawables(null, null, sortUnableDrawable, null);
                    }
                    int sortFlag = presenter.loadDepartmentNames().getMultiDeptVO().sort(-1);
                    if (sortFlag == 1) {
                        corner.setCompoundDrawables(null, null, sortUpDrawable, null);
                    } else {
                        corner.setCompoundDrawables(null, null, sortDownDrawable, null);
                    }
                } else if (mTvDayDetail.isSelected()) {
                    // In per-day detail the columns cannot be sorted, so their icons are removed
                    // and only the corner sorts, through sort() with no column.
                    for (int i = 0; i < llTopTitle.getChildCount(); i++) {
                        TextView textView = (TextView) llTopTitle.getChildAt(i);
                        textView.setCompoundDrawables(null, null, null, null);
                    }
                    int sortFlag = presenter.loadDepartmentNames().getEmpPerVO().sort();
                    if (sortFlag == 1) {
                        corner.setCompoundDrawables(null, null, sortUpDrawable, null);
                    } else {
                        corner.setCompoundDrawables(null, null, sortDownDrawable, null);
                    }
                } else {
                    for (int i = 0; i < llTopTitle.getChildCount(); i++) {
                        TextView textView = (TextView) llTopTitle.getChildAt(i);
                        textView.setCompoundDrawables(null, null, sortUnableDrawable, null);
                    }
                    int sortFlag = presenter.loadDepartmentNames().getMultiEmpVO().sort(-1);
                    if (sortFlag == 1) {
                        corner.setCompoundDrawables(null, null, sortUpDrawable, null);
                    } else {
                        corner.setCompoundDrawables(null, null, sortDownDrawable, null);
                    }
                }
                // Redraws from the same report object, now sorted in place.
                showStat(presenter.loadDepartmentNames());
            }
        });
        // Each summary number opens the detail list preselected on a status code. "17", "18" and
        // "16" are also the registry keys used for the matching entries in showPersonStats. The
        // taps only work while showPersonStats has left the view clickable.
        tvNumAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSingleDayDetail("17");
            }
        });
        tvNumNoSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSingleDayDetail("18");
            }
        });
        tvNumSigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSingleDayDetail("16");
            }
        });
        tvNumLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSingleDayDetail("13");
            }
        });
        tvNumLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSingleDayDetail("1");
            }
        });
        // Adapters start with empty lists, so later loads take the update path and the existing
        // adapters are reused.
        leftTitleAdapter = new AttendanceNameAdapter(this, new ArrayList<AttendanceReport.LeftItem>());
        lvLeftTitle.setAdapter(leftTitleAdapter);
        contentAdapter = new AttendanceSummaryAdapter(this, new ArrayList<AttendanceReport.ContentRow>(), reportModule, titleWidth);
        lvContent.setAdapter(contentAdapter);
        // Bounds are set once here because setCompoundDrawables uses the drawable's own bounds and
        // does not measure it.
        sortUpDrawable = ContextCompat.getDrawable(this, R.drawable.sort_up);
        sortUpDrawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F));
        sortDownDrawable = ContextCompat.getDrawable(this, R.drawable.sort_down);
        sortDownDrawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F));
        sortUnableDrawable = ContextCompat.getDrawable(this, R.drawable.sort_unable);
        sortUnableDrawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F));
        // The name column starts with the up arrow until a report reports its real sort state.
        corner.setCompoundDrawables(null, null, sortUpDrawable, null);
        updateFilterText();

        // Both lists get the same height, the screen height, so their rows can be lined up one to
        // one.
        int height = ViewUtils.getScreenSize(SOSApplication.getAppContext()).y;
        if (lvContent.getHeight() != height) {
            lvLeftTitle.setHeight(height);
            lvContent.setHeight(height);
            mRlCard.requestLayout();
        }
        // buildTimeFilter turns either a time name or the stored custom range into concrete start
        // and end values for the first load.
        final TimeFilter timeFilter = ReportFilter.buildTimeFilter(reportModule.time, reportModule.startEndTimeBean);
        presenter.setTimeRange(timeFilter.getStartTime(), timeFilter.getEndTime());
        presenter.setDeptCode(reportModule.code);
        loadData(true);
    }

    /**
     * Starts the single-day detail screen for the current department. The start of the current
     * range is passed as the day, together with the tapped status code and the status list from
     * the last showPersonStats. The bundle keys, including "selecte_pos", are spelled exactly as
     * written here.
     */
    private void openSingleDayDetail(String statusCode) {
        Intent intent = new Intent(this, SingleDayDetailListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deptCode", reportModule.code);
        final TimeFilter timeFilter = ReportFilter.buildTimeFilter(reportModule.time, reportModule.startEndTimeBean);
        long timeStamp = timeFilter.getStartTime();
        bundle.putLong("day", timeStamp);
        bundle.putString("selecte_pos", statusCode);
        bundle.putParcelableArrayList("attendStatusList", attendStatusList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 更新左侧名称
     */
    private void updateLeftTitle(List<AttendanceReport.LeftItem> leftItems) {
        if (!CollectionUtils.isEmpty(leftItems)) {
            if (leftTitleAdapter == null) {
                leftTitleAdapter = new AttendanceNameAdapter(this, leftItems);
                lvLeftTitle.setAdapter(leftTitleAdapter);
            } else {
                leftTitleAdapter.replaceItems(leftItems);
            }
        } else {
            if (leftTitleAdapter != null) {
                leftTitleAdapter.replaceItems(leftItems);
            }
        }
    }

    /**
     * 更新内容
     */
    private void updateContent(ReportFilter reportModule, List<AttendanceReport.ContentRow> contentRows, int titleWidth) {
        if (!CollectionUtils.isEmpty(contentRows)) {
            if (contentAdapter == null) {
                contentAdapter = new AttendanceSummaryAdapter(this, contentRows, reportModule, titleWidth);
                lvContent.setAdapter(contentAdapter);
            } else {
                contentAdapter.update(contentRows, reportModule, titleWidth);
            }
        } else {
            if (contentAdapter != null) {
                contentAdapter.update(contentRows, reportModule, titleWidth);
            }
        }
    }

    /**
     * 更新顶部label
     */
    private void updateTopTitles(int titleWidth, List<AttendanceReport.NamedItem> entityName) {
        topTitles.clear();
        llTopTitle.removeAllViews();
        if (entityName != null) {
            for (int i = 0; i < entityName.size(); i++) {
                topTitles.add(entityName.get(i).getName());
            }
            int size = topTitles.size();
            int sortIndex;
            if ("1".equals(presenter.loadDepartmentNames().getIncludeDept())) {
                sortIndex = presenter.loadDepartmentNames().getMultiDeptVO().getSortIndex();
            } else if (mTvDayDetail.isSelected()) {
                sortIndex = presenter.loadDepartmentNames().getEmpPerVO().getSortIndex();
            } else {
                sortIndex = presenter.loadDepartmentNames().getMultiEmpVO().getSortIndex();
            }

            if (sortIndex == -1) {
                if ("1".equals(presenter.loadDepartmentNames().getIncludeDept())) {
                    int sortFlag = presenter.loadDepartmentNames().getMultiDeptVO().getSortFlag();
                    if (sortFlag == 1) {
                        corner.setCompoundDrawables(null, null, sortUpDrawable, null);
                    } else {
                        corner.setCompoundDrawables(null, null, sortDownDrawable, null);
                    }
                } else if (mTvDayDetail.isSelected()) {
                    int sortFlag = presenter.loadDepartmentNames().getEmpPerVO().getSortFlag();
                    if (sortFlag == 1) {
                        corner.setCompoundDrawables(null, null, sortUpDrawable, null);
                    } else {
                        corner.setCompoundDrawables(null, null, sortDownDrawable, null);
                    }
                } else {
                    int sortFlag = presenter.loadDepartmentNames().getMultiEmpVO().getSortFlag();
                    if (sortFlag == 1) {
                        corner.setCompoundDrawables(null, null, sortUpDrawable, null);
                    } else {
                        corner.setCompoundDrawables(null, null, sortDownDrawable, null);
                    }
                }
            } else {
                corner.setCompoundDrawables(null, null, sortUnableDrawable, null);
            }

            for (int index = 0; index < size; index++) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.table_textview_title, null);
                tv.setText(topTitles.get(index));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                if ("1".equals(presenter.loadDepartmentNames().getIncludeDept())) {
                    if (sortIndex == index) {
                        int sortFlag = presenter.loadDepartmentNames().getMultiDeptVO().getSortFlag();
                        if (sortFlag == 1) {
                            tv.setCompoundDrawables(null, null, sortUpDrawable, null);
                        } else {
                            tv.setCompoundDrawables(null, null, sortDownDrawable, null);
                        }
                    } else {
                        tv.setCompoundDrawables(null, null, sortUnableDrawable, null);
                    }
                } else if (mTvDayDetail.isSelected()) {
                    tv.setCompoundDrawables(null, null, null, null);
                } else {
                    if (sortIndex == index) {
                        int sortFlag = presenter.loadDepartmentNames().getMultiEmpVO().getSortFlag();
                        if (sortFlag == 1) {
                            tv.setCompoundDrawables(null, null, sortUpDrawable, null);
                        } else {
                            tv.setCompoundDrawables(null, null, sortDownDrawable, null);
                        }
                    } else {
                        tv.setCompoundDrawables(null, null, sortUnableDrawable, null);
                    }
                }
                llTopTitle.addView(tv, params);
                // The index is copied to a final local so that each listener sorts its own column.
                final int columnIndex = index;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Header taps sort in department mode and in multi-day summary mode and
                        // then redraw; in per-day detail they are ignored.
                        if ("1".equals(presenter.loadDepartmentNames().getIncludeDept())) {
                            corner.setCompoundDrawables(null, null, sortUnableDrawable, null);
                            presenter.loadDepartmentNames().getMultiDeptVO().sort(columnIndex);
                            showStat(presenter.loadDepartmentNames());
                        } else if (!mTvDayDetail.isSelected()) {
                            corner.setCompoundDrawables(null, null, sortUnableDrawable, null);
                            presenter.loadDepartmentNames().getMultiEmpVO().sort(columnIndex);
                            showStat(presenter.loadDepartmentNames());
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the four table views in step. The horizontal scrollers copy each other's offset; the
     * copy ends there because scrollTo to the position a view already has does not report a new
     * scroll. The two lists use the leadership flags so that only the list under the finger pushes
     * its first visible row and pixel offset to the other.
     */
    private void syncScrolling(final MyNestedListView lvLeftTitle, final MyNestedListView lvContent, final ObservableHoriScrollView topTitleScroll, final ObservableHoriScrollView ohsvContent) {
        ohsvContent.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView view, int l, int t, int oldl, int oldt) {
                topTitleScroll.scrollTo(l, t);
            }
        });
        topTitleScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView view, int l, int t, int oldl, int oldt) {
                ohsvContent.scrollTo(l, t);
            }
        });

        // Overscroll is turned off on both lists so that neither moves past its edge while the
        // other stays put.
        lvLeftTitle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);

        lvLeftTitle.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touching the left list makes it the leader and stops the content list from
                // pushing back. The flags stay set through any fling, and at idle the content list
                // may lead again.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    secondListDrivesFirst = false;
                    firstListDrivesSecond = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    secondListDrivesFirst = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list has no first child to align, so nothing is copied.
                View c = view.getChildAt(0);
                if (c == null || !firstListDrivesSecond) {
                    return;
                }
                // Aligns the same first visible row at the same pixel offset. This only matches
                // row for row while both lists have equal row heights.
                lvContent.setSelectionFromTop(firstVisibleItem, c.getTop());
            }
        });
        lvContent.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Mirror image of the left-list handling, with the content list as the leader.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    firstListDrivesSecond = false;
                    secondListDrivesFirst = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    firstListDrivesSecond = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = absListView.getChildAt(0);
                if (c == null || !secondListDrivesFirst) {
                    return;
                }
                lvLeftTitle.setSelectionFromTop(firstVisibleItem, c.getTop());
            }
        });
    }

    /**
     * Reloads from the first page.
     */
    @Override
    protected void hideScrollContent() {
        loadData(true);
    }

    /**
     * With reset in multi-day mode, the detail tab is selected again, paging is re-enabled, and
     * the header, names and cells are cleared before the presenter fetches page one. Without reset
     * the next page is appended. Single-day ranges always fetch the person statistics, whatever
     * reset says.
     */
    protected void loadData(boolean reset) {
        if (isMultiDay()) {
            if (reset) {
                mTvDayDetail.setSelected(true);
                mTvDaySummary.setSelected(false);
                lvContent.setHasMore(true);
                updateTopTitles(0, null);
                updateLeftTitle((List<AttendanceReport.LeftItem>) null);
                updateContent(reportModule, null, 0);
            }
            presenter.loadPage(reset);
        } else {
            presenter.loadPersonStats();
        }
    }

    /**
     * Reuses a dialog already registered under the tag, so repeated taps do not stack copies.
     * Nothing is shown once the activity is no longer alive.
     */
    private void showSignFormula() {
        if (isActivityAlive()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            signFormulaDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("TAG_SIGN_FORMULA");
            if (signFormulaDialog == null) {
                signFormulaDialog = SignFormulaDialogFragment.newInstance();
            }
            signFormulaDialog.show(fragmentManager, "TAG_SIGN_FORMULA");
        }
    }

    /**
     * Presenter callback for multi-day data. Department mode ("1") hides the tabs and takes the
     * column titles from the first department record, so it expects at least one record. Employee
     * mode shows the tabs and binds whichever tab is selected. The adapter mode flags are set
     * after the data has been handed over.
     */
    @Override
    public void showStat(AttendanceReport report) {
        rlErrorContent.setVisibility(View.GONE);
        showContentMode(isMultiDay());
        drawAttendanceChart(report.getAttendDateVos());
        //多部门显示
        if ("1".equals(report.getIncludeDept())) {
            corner.setText(ResourceHelper.getString2(R.string.bumen) + ResourceHelper.getString2(R.string.mingcheng));
            mLlTabLayout.setVisibility(View.GONE);
            updateTopTitles(titleWidth, report.getMultiDeptVO().getRecords().get(0).getTopList());
            updateLeftTitle(report.getMultiDeptVO().getLeftList());
            updateContent(reportModule, report.getMultiDeptVO().getContentList(), titleWidth);
            leftTitleAdapter.setFilterEnabled(true);
            contentAdapter.setDeptMode(true);
        } else {
            corner.setText(ResourceHelper.getString2(R.string.yuangong) + ResourceHelper.getString2(R.string.mingcheng));
            mLlTabLayout.setVisibility(View.VISIBLE);
            if (mTvDayDetail.isSelected()) {
                bindEmpPer(report);
            } else if (mTvDaySummary.isSelected()) {
                bindMultiEmp(report);
            }
            leftTitleAdapter.setFilterEnabled(false);
            contentAdapter.setDeptMode(false);
        }
    }

    /**
     * Per-day employee view: all rows are shown and the content adapter is put in employee mode.
     */
    private void bindEmpPer(AttendanceReport report) {
        updateTopTitles(titleWidth, report.getEmpPerVO().getTopEntity());
        updateLeftTitle(report.getEmpPerVO().getLeftEntity());
        updateContent(reportModule, report.getEmpPerVO().getContentList(), titleWidth);
        leftTitleAdapter.setShowAll(true);
        contentAdapter.setEmpMode(true);
    }

    /**
     * Multi-day employee summary: the same three parts bound from the summary data, with the name
     * adapter's show-all and the content adapter's employee mode both off.
     */
    private void bindMultiEmp(AttendanceReport report) {
        updateTopTitles(titleWidth, report.getMultiEmpVO().getTopEntity());
        updateLeftTitle(report.getMultiEmpVO().getLeftEntity());
        updateContent(reportModule, report.getMultiEmpVO().getContentList(), titleWidth);
        leftTitleAdapter.setShowAll(false);
        contentAdapter.setEmpMode(false);
    }

    /**
     * Draws one point per date; a null list leaves the chart unchanged. Each axis label is the
     * date and the weekday on two lines, and each value label is the raw rate string. The point
     * height is the rate scaled to 0 to 1000: "87.5%" becomes 87.5, then 0.875, then 875.
     */
    private void drawAttendanceChart(List<AttendanceReport.AttendDateVo> attendDateVos) {
        if (attendDateVos != null) {
            ChartConfig config = new ChartConfig(true);
            ArrayList<String> arrAxis = new ArrayList<>();
            ArrayList<String> arrValues = new ArrayList<>();
            ArrayList<Integer> arrPercent = new ArrayList<>();
            ArrayList<Boolean> arrFlag = new ArrayList<>();
            Float maxRate = 100f;
            for (AttendanceReport.AttendDateVo item : attendDateVos) {
                arrAxis.add(DateUtils2.formatDate(item.getAttendDate()) + "\n" + DateUtils2.formatWeekday(item.getAttendDate()));
                arrValues.add(item.getAttendRate());
                int val = (int) ((StringUtils.parseFloat(item.getAttendRate().replaceAll("%", "")) / maxRate) * 1000);
                arrPercent.add(val);
                arrFlag.add(false);
            }
            config.setLegends(arrAxis);
            config.setLabels(arrValues);
            config.setIndexes(arrPercent);
            config.setFlags(arrFlag);
            config.setMode(ResourceHelper.getColorValue(R.color._1db299));
            config.setStacked(true);
            int lightColor = ResourceHelper.getColorValue(R.color._24d08a);
            int darkColor = ResourceHelper.getColorValue(R.color._1db299);
            // Text and line use the two theme colors at alpha 76 out of 255, so they appear faint.
            config.setTextColor(Color.argb(76, Color.red(darkColor), Color.green(darkColor), Color.blue(darkColor)));
            config.setLineColor(Color.argb(76, Color.red(lightColor), Color.green(lightColor), Color.blue(lightColor)));
            config.setBarWidth(0xff999999);
            mLineView.setChartData(config, 0);
        }
    }

    /**
     * Presenter callback for single-day data. It rebuilds attendStatusList from scratch, colours
     * and enables each non-zero count, and shows "-" for a missing one. The entry order is
     * not-clocked, signed and total, then one entry per category.
     */
    @Override
    public void showPersonStats(AttendanceStatistics stat) {
        rlErrorContent.setVisibility(View.GONE);
        showContentMode(isMultiDay());
        attendStatusList.clear();
        int activeColor = Color.parseColor("#1eb796");
        int inactiveColor = Color.parseColor("#c9c9c9");
        // A not-clocked count that is present and non-zero turns active and adds a registry "18"
        // entry labelled with its count.
        if (!TextUtils.isEmpty(stat.getSummary().getAttendanceNotClockedNum()) && StringUtils.parseInt(stat.getSummary().getAttendanceNotClockedNum()) != 0) {
            tvNumNoSign.setTextColor(activeColor);
            tvNumNoSign.setClickable(true);
            AttendanceTypeRegistry.TypeItem typeItem = AttendanceTypeRegistry.getInstance().typeList.get("18");
            CommunicateInfo communicateInfo = new CommunicateInfo(typeItem.index, typeItem.name + " | " + stat.getSummary().getAttendanceNotClockedNum() + ResourceHelper.getString2(R.string.ren));
            attendStatusList.add(communicateInfo);
        } else {
            tvNumNoSign.setClickable(false);
            tvNumNoSign.setTextColor(inactiveColor);
        }
        // Leave and late counts only become clickable; they add no status entry of their own here.
        if (!TextUtils.isEmpty(stat.getSummary().getDayOffNum()) && StringUtils.parseInt(stat.getSummary().getDayOffNum()) != 0) {
            tvNumLeave.setTextColor(activeColor);
            tvNumLeave.setClickable(true);
        } else {
            tvNumLeave.setClickable(false);
            tvNumLeave.setTextColor(inactiveColor);
        }
        if (!TextUtils.isEmpty(stat.getSummary().getLateNum()) && StringUtils.parseInt(stat.getSummary().getLateNum()) != 0) {
            tvNumLate.setTextColor(activeColor);
            tvNumLate.setClickable(true);
        } else {
            tvNumLate.setClickable(false);
            tvNumLate.setTextColor(inactiveColor);
        }


        tvNumNoSign.setText(TextUtils.isEmpty(stat.getSummary().getAttendanceNotClockedNum()) ? "-" : stat.getSummary().getAttendanceNotClockedNum());
        tvNumLeave.setText(TextUtils.isEmpty(stat.getSummary().getDayOffNum()) ? "-" : stat.getSummary().getDayOffNum());
        tvNumLate.setText(TextUtils.isEmpty(stat.getSummary().getLateNum()) ? "-" : stat.getSummary().getLateNum());
        // The percentage arrives as a fraction and is multiplied by 100 before formatting. For
        // example, "0.95" becomes 95 followed by "%", while an empty value shows "-".
        String rate = !TextUtils.isEmpty(stat.getSummary().getPercentage()) ? NumberFormatUtil.formatAmount(StringUtils.parseDouble(stat.getSummary().getPercentage()) * 100.0) + "%" : "-";
        tvSeekBarRate.setText(ResourceHelper.getString2(R.string.chuqinlu) + ":" + rate);
        String signed = TextUtils.isEmpty(stat.getSummary().getClockedNum()) ? "-" : stat.getSummary().getClockedNum();
        // The total carries a leading "/", which is why the checks below compare against "/-" and
        // "/0" rather than the bare value.
        String all = "/" + (TextUtils.isEmpty(stat.getSummary().getAttendanceNum()) ? "-" : stat.getSummary().getAttendanceNum());
        tvNumSigned.setText(signed);
        tvNumAll.setText(all);
        if (!"-".equals(signed) && !"0".equals(signed)) {
            tvNumSigned.setClickable(true);
            AttendanceTypeRegistry.TypeItem typeItem = AttendanceTypeRegistry.getInstance().typeList.get("16");
            CommunicateInfo communicateInfo = new CommunicateInfo(typeItem.index, typeItem.name + " | " + signed + ResourceHelper.getString2(R.string.ren));
            attendStatusList.add(communicateInfo);
        } else {
            tvNumSigned.setClickable(false);
        }
        if (!"/-".equals(all) && !"/0".equals(all)) {
            tvNumAll.setClickable(true);
            AttendanceTypeRegistry.TypeItem typeItem = AttendanceTypeRegistry.getInstance().typeList.get("17");
            CommunicateInfo communicateInfo = new CommunicateInfo(typeItem.index, typeItem.name + " | " + stat.getSummary().getAttendanceNum() + ResourceHelper.getString2(R.string.ren));
            attendStatusList.add(communicateInfo);
        } else {
            tvNumAll.setClickable(false);
        }
        // The seek bar uses the same fraction times 100 as the rate text.
        seekbar.setValue(StringUtils.parseFloat(stat.getSummary().getPercentage()) * 100.0F);
        if (!CollectionUtils.isEmpty(stat.getDataList())) {
            // Each category adds an entry labelled with the size of its employee list, or "-" when
            // that list is null.
            for (AttendanceStatistics.AttendanceCategory category : stat.getDataList()) {
                String num = "-";
                if (category.getEmps() != null) {
                    num = String.valueOf(category.getEmps().size());
                }
                CommunicateInfo communicateInfo = new CommunicateInfo(category.getType().index, category.getType().name + " | " + num + ResourceHelper.getString2(R.string.ren));
                attendStatusList.add(communicateInfo);
            }
        }
        // The adapter gets both the raw categories and the labelled status list built above.
        singleDayAdapter.setItems(stat.getDataList(), attendStatusList);
    }

    /**
     * Tells the content list whether another page can be requested, which controls further
     * load-more calls.
     */
    @Override
    public void showHasMore(boolean hasMore) {
        lvContent.setHasMore(hasMore);
    }

    /**
     * Only shows the overlay; the table and summary keep whatever they last displayed.
     */
    @Override
    public void showError() {
        rlErrorContent.setVisibility(View.VISIBLE);
    }

    /**
     * A closing dialog triggers nothing on this screen.
     */
    @Override
    public void close() {
    }
}
