/*
 * Renders an attendance report for one selected time range from the SignManage data handed to
 * updateData. updateData stores the filter and the data in fields that every rendering method
 * reads, so nothing else should render before it has run; it fills the summary card and then picks
 * one of two layouts. For today or yesterday, a single RecyclerView shows employees grouped by
 * sign-in status. For any other range, it shows a percentage trend chart and a legend whose
 * selection re-sorts a top-ten employee list, and that same RecyclerView is switched over to a
 * second adapter. onLookMore opens a screen with the full employee list for the same query date.
 */
package com.talnodex.report.module.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.entity.SignManageAttendPercent;
import com.talnodex.report.entity.SignManageSummary;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.ChartColors;
import com.talnodex.report.module.project.ProjectLegendItem;
import com.talnodex.report.module.sign.adapter.EmpStatusListAdapter;
import com.talnodex.report.module.sign.entity.TodayStatusBean;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.IndicatorProgressView;
import com.talnodex.report.view.report.DotTextSwitch;
import com.talnodex.report.view.report.DotTextSwitchBar;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SignManageChartFragment extends BaseReportFragment implements EmpStatusListAdapter.LookMoreListener {

    /**
     * Last filter accepted by updateData; its time name picks the layout and labels, and
     * getQueryTimeMillis derives the query date from it.
     */
    private ReportFilter timeRange;
    /**
     * Last report data accepted by updateData; read later by the legend sort callback and by
     * onLookMore, so it must stay in step with timeRange.
     */
    private SignManage signManage;
    private TextView titleText;
    private TextView subtitleText;
    private RecyclerView employeeListView;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private IndicatorProgressView progressView;
    private StateFrequencyGridView cardGridView;
    private ChartHorizontalScrollView lineChartView;
    private DotTextSwitchBar legendSwitchBar;
    private RelativeLayout weekTitleLayout;
    private RelativeLayout card2Layout;
    private LinearLayout card3Layout;
    private EmpStatusListAdapter employeeStatusAdapter;
    private SignTodayEmpStatusListAdapter todayStatusAdapter;
    private LinearLayout bottomStateLayout;
    private Unbinder unbinder;
    /**
     * Used as the chart mode colour and, at reduced alpha, as the chart text colour in
     * showAttendTrend.
     */
    private int primaryColor = ResourceHelper.getColorValue(R.color._1db299);
    private int dividerColor = ResourceHelper.getColorValue(R.color.d2d0d0);

    //员工考勤状态排序比较器
    private Comparator<ReportEmployee> employeeComparator;
    private boolean initialFlag = true;
    // The legend runs normal, leave or trip, absent, abnormal; the sort modes and each row's bar
    // run normal, abnormal, absent, leave.
    private static final int[] LEGEND_SORT_MODES = {0, 3, 2, 1};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife fills the @BindView fields first, then bindViews looks up the rest;
        // setupRecyclerView must come after bindViews because it uses employeeListView.
        View view = inflater
                .inflate(R.layout.signmanage_chart_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        bindViews(view);
        setupRecyclerView();
        view.setBackgroundDrawable(new WatermarkDrawable(-1));
        return view;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        employeeListView.setLayoutManager(layoutManager);
        employeeListView.setVerticalScrollBarEnabled(false);
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.card1_tv_title_1);
        subtitleText = view.findViewById(R.id.card1_tv_title_2);
        employeeListView = view.findViewById(R.id.employee_status_list);
        card2Layout = view.findViewById(R.id.rl_card_2);
        card3Layout = view.findViewById(R.id.rl_card_3);
        legendSwitchBar = view.findViewById(R.id.signmange_legend);
        coordinatorLayout = view.findViewById(R.id.main_content_work_analysis);
        appBarLayout = view.findViewById(R.id.appbar_work_analysis);
        progressView = view.findViewById(R.id.bezierProgressView);
        cardGridView = view.findViewById(R.id.card2_gridview);
        lineChartView = view.findViewById(R.id.signmanage_linechart);
        weekTitleLayout = view.findViewById(R.id.statuslist_title_inweek);
        bottomStateLayout = view.findViewById(R.id.linear_bottom_state);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters are created once per fragment instance; later updates set whichever one
        // applies onto the list, so only the today adapter is attached here.
        if (null == this.todayStatusAdapter) {
            this.todayStatusAdapter = new SignTodayEmpStatusListAdapter(new ArrayList<>(), context);
            employeeListView.setAdapter(todayStatusAdapter);
        }

        if (null == employeeStatusAdapter) {
            // Built now but attached only when showEmployeeList runs; this fragment receives its
            // look-more callback.
            employeeStatusAdapter = new EmpStatusListAdapter(getActivity(), new ArrayList<>());
            employeeStatusAdapter.setLookMoreListener(this);
        }
    }

    @Override
    public void updateData(HashMap<String, Object> map, ReportFilter filter) {
        SignManage signManage = (SignManage) map.get("fragment_data");
        if (filter == null || signManage == null) {
            return;
        }
        this.timeRange = filter;
        this.signManage = signManage;
        // The summary card is refreshed for every accepted update, whichever layout follows.
        bindSummary();
        // Today and yesterday show the per-status list and hide the trend, list-header and
        // bottom-state sections; every other time name falls through to the trend chart and ranked
        // list.
        if (ReportFilter.getTodayName().equals(filter.time) || ReportFilter.getYesterdayName().equals(filter.time)) {
            rlChartTop.setVisibility(View.VISIBLE);
            showTodayStatus();
            card2Layout.setVisibility(View.GONE);
            card3Layout.setVisibility(View.GONE);
            bottomStateLayout.setVisibility(View.GONE);
        } else {
            rlChartTop.setVisibility(View.GONE);
            clearAttendTrend();
            showAttendTrend();
            setupLegend();
        }

        progressView.reset();

        // Expands the app bar 100 ms later on the coordinator's queue, after the visibility and
        // adapter changes above have been made, so the new content starts from the top.
        coordinatorLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetAppBarLayout();
            }
        }, 100);
    }

    private void resetAppBarLayout() {
        appBarLayout.setExpanded(true);
        coordinatorLayout.requestLayout();
    }

    /**
     * Rebuilds the four legend switches from scratch on each update; removeAllViews keeps repeated
     * calls from stacking extra switches.
     */
    private void setupLegend() {
        legendSwitchBar.setVisibility(View.VISIBLE);
        String[] labels = new String[]{
                ResourceHelper.getString2(R.string.zhengchangchuqin),
                ResourceHelper.getString2(R.string.qingjiachucha),
                ResourceHelper.getString2(R.string.queqin),
                ResourceHelper.getString2(R.string.yichangchuqin)
        };
        int length = labels.length;
        List<ProjectLegendItem> items = new ArrayList<>();
        // Dot colours are taken by legend position, so ChartColors.rankColors needs at least four
        // entries.
        int[] dotColors = ChartColors.rankColors;
        for (int i = 0; i < length; i++) {
            items.add(new ProjectLegendItem(dotColors[i], labels[i]));
        }
        legendSwitchBar.removeAllViews();
        for (ProjectLegendItem item : items) {
            DotTextSwitch legendSwitch = new DotTextSwitch(getContext());
            legendSwitch.setText(item.getName());
            legendSwitch.setDotColor(item.getColor());
            legendSwitchBar.addView(legendSwitch);
        }

        legendSwitchBar.setDefaultOrder(false);
        // Starts with the first legend entry selected, matching the initial descending sort by
        // normal attendance below.
        legendSwitchBar.selectItem(0);
        legendSwitchBar.setSortListener(new DotTextSwitchBar.SortListener() {
            @Override
            public void onSort(int order, boolean ascendingSort) {
                // order is the tapped legend position, mapped through LEGEND_SORT_MODES; for
                // example, tapping the third entry gives mode 2 and sorts by absent count.
                sortEmployees(LEGEND_SORT_MODES[order], ascendingSort);
            }
        });
        sortEmployees(0, false);
    }

    /**
     * Replaces the shared comparator and then redraws the list, because showEmployeeList sorts
     * with whatever comparator is current.
     */
    private void sortEmployees(final int mode, final boolean ascendingSort) {
        employeeComparator = new Comparator<ReportEmployee>() {
            @Override
            public int compare(ReportEmployee a, ReportEmployee b) {
                int first, second;
                switch (mode) {
                    case 0://正常出勤
                        // Normal attendance counts accommodation days as well; an employee with 18
                        // normal and 2 accommodation ranks as 20.
                        first = a.getNormal() + a.getAccommodation();
                        second = b.getNormal() + b.getAccommodation();
                        // Counts are compared by subtraction: descending returns second - first,
                        // so 20 against 15 gives -5 and the 20 sorts first.
                        return ascendingSort ? first - second : second - first;
                    case 1://异常
                        first = a.getUnnormal();
                        second = b.getUnnormal();
                        return ascendingSort ? first - second : second - first;
                    case 2://缺勤
                        first = a.getAbsent();
                        second = b.getAbsent();
                        return ascendingSort ? first - second : second - first;
                    case 3://请假
                        first = a.getVacation();
                        second = b.getVacation();
                        return ascendingSort ? first - second : second - first;
                    default:
                        // Any mode outside 0 to 3 throws when the sort first compares two
                        // employees.
                        throw new RuntimeException("不支持的排序方式");
                }
            }
        };
        showEmployeeList(mode);
    }

    private void showAttendTrend() {
        card3Layout.setVisibility(View.VISIBLE);
        ArrayList<String> lineChartXLabels = new ArrayList<>();
        ArrayList<String> lineChartDays = new ArrayList<>();
        ArrayList<Float> lineChartValues = new ArrayList<>();
        // Each trend point gives an x label (its percent text), a legend entry (its day) and a
        // numeric value.
        List<SignManageAttendPercent> list = signManage.getAttendPercentTrendV64();
        ArrayList<Boolean> flags = new ArrayList<>();
        for (SignManageAttendPercent p : list) {
            String percent = p.getPercent();
            lineChartXLabels.add("" + percent);
            lineChartDays.add(p.getDay());
            flags.add(false);
            // Float.parseFloat throws NumberFormatException for text that is not a number, which
            // would abort the whole chart build.
            lineChartValues.add(Float.parseFloat(percent));
        }
        ChartConfig config = new ChartConfig(true);
        config.setXLabels(lineChartXLabels);
        config.setMode(primaryColor);
        // Text and line colours use the primary and accent colours at alpha 76 out of 255.
        config.setTextColor(Color.argb(76, Color.red(primaryColor),
                Color.green(primaryColor), Color.blue(primaryColor)));
        config.setLineColor(Color.argb(76, Color.red(accentColor),
                Color.green(accentColor), Color.blue(accentColor)));
        config.setBarWidth(-6710887);
        config.setStacked(true);
        // With no points, no indexes are set.
        if (lineChartValues.size() > 0) {
            ArrayList<Integer> indexes = new ArrayList<>();
            float max = Collections.max(lineChartValues);
            for (float d : lineChartValues) {
                // Scales each value against the largest one onto 0 to 1000; values 80 and 100 give
                // indexes 800 and 1000.
                int index = (int) ((double) d / max * 1000.0);
                indexes.add(index);
            }
            config.setIndexes(indexes);
        }
        config.setLegends(lineChartDays);
        config.setFlags(flags);
        lineChartView.setChartData(config, 0);
    }

    private void clearAttendTrend() {

    }

    private void showTodayStatus() {
        // Shares the RecyclerView with the ranked list, so the adapter is swapped back and the 15
        // dp left padding from showEmployeeList is removed.
        employeeListView.setAdapter(todayStatusAdapter);
        employeeListView.setPadding(0, 0, 0, 0);
        employeeListView.setVisibility(View.VISIBLE);
        List<TodayStatusBean> todayStatusBeanList = new ArrayList<TodayStatusBean>();
        // When attendance is disabled the list stays empty and the adapter is cleared below.
        if (AttendanceUtil.isAttendanceEnabled()) {
            // Each status with at least one employee becomes one group, in a fixed order, carrying
            // a label and a code string; null or empty lists add nothing.
            if (null != signManage.getNoSignIn() && signManage.getNoSignIn().size() > 0) {
                // Not-signed-in, not-signed-out and absent groups use different labels for today
                // than for yesterday.
                if (ReportFilter.getTodayName().equals(timeRange.time)) {
                    todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.shangweiqiandao), signManage.getNoSignIn(), "11"));
                } else {
                    todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.weiqiandao), signManage.getNoSignIn(), "11"));
                }
            }
            if (null != signManage.getLate() && signManage.getLate().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.chidao), signManage.getLate(), "2"));
            }
            if (null != signManage.getLeaveEarly() && signManage.getLeaveEarly().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.zaotui), signManage.getLeaveEarly(), "3"));
            }
            if (null != signManage.getNoSignOut() && signManage.getNoSignOut().size() > 0) {
                if (ReportFilter.getTodayName().equals(timeRange.time)) {
                    todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.shangweiqiantui), signManage.getNoSignOut(), "12"));
                } else {
                    todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.weiqiantui), signManage.getNoSignOut(), "12"));
                }
            }
            if (null != signManage.getLocationException() && signManage.getLocationException().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.wrong_location), signManage.getLocationException(), "13"));
            }
            if (null != signManage.getAbsent() && signManage.getAbsent().size() > 0) {
                if (ReportFilter.getTodayName().equals(timeRange.time)) {
                    todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.wukaoqinjilu), signManage.getAbsent(), "4"));
                } else if (ReportFilter.getYesterdayName().equals(timeRange.time)) {
                    todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.queqin), signManage.getAbsent(), "4"));
                }
            }
            if (null != signManage.getNormal() && signManage.getNormal().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.zhengchangchuqin), signManage.getNormal(), "0"));
            }
            if (null != signManage.getAccommodation() && signManage.getAccommodation().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.chuchai), signManage.getAccommodation(), "5"));
            }
            if (null != signManage.getOut() && signManage.getOut().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.waichu), signManage.getOut(), "16"));
            }
            if (null != signManage.getVacation() && signManage.getVacation().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.qingjia), signManage.getVacation(), "6"));
            }
            if (null != signManage.getUnNeedAttend() && signManage.getUnNeedAttend().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.wukaoqinyaoqiu), signManage.getUnNeedAttend(), "14"));
            }
            if (null != signManage.getRest() && signManage.getRest().size() > 0) {
                todayStatusBeanList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.xiuxi), signManage.getRest(), "7"));
            }
        }
        // An empty result clears the adapter instead of leaving the previous day's groups on
        // screen.
        if (todayStatusBeanList.size() > 0) {
            todayStatusAdapter.setData(todayStatusBeanList);
        } else {
            todayStatusAdapter.clear();
        }
    }

    private void bindSummary() {
        // Every count defaults to 0 and the time defaults to now, so a null summary still fills
        // every text field.
        int employeeCount = 0;
        int needAttendCount = 0;
        int attendCount = 0;
        int outCount = 0;
        int withoutAttendCount = 0;
        int vacationCount = 0;
        long timeInMillis = System.currentTimeMillis();
        float percent = 0;
        String desc = "";
        SignManageSummary summary = signManage.getSummary();
        String manDan = ResourceHelper.getString2(R.string.ren);
        if (null != summary) {
            employeeCount = summary.getAttendEmpCountV64();
            // The right-hand top count is taken from getNoAttendEmpCount.
            needAttendCount = summary.getNoAttendEmpCount();
            attendCount = summary.getHasAttendRecordCount();
            outCount = summary.getAccommodationOutCount();
            withoutAttendCount = summary.getNoAttendRecordCount();
            vacationCount = summary.getVacationCount();
            timeInMillis = summary.getCurrentDate();
            try {
                // If the percent text cannot be parsed, percent stays 0 and the title reads 0.0%.
                percent = Float.parseFloat(summary.getAttendPercentV64());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String entCode = UserInfo.getUserInfo().getEntCode();
            // Compares the user's enterprise code with the filter's code to choose between the
            // qiyegongji and bumengongji prefix.
            boolean b = TextUtils.equals(entCode, timeRange.code);
            String prefixTxt = b ? ResourceHelper.getString2(R.string.qiyegongji)
                    : ResourceHelper.getString2(R.string.bumengongji);
            String yingkaoqin = ResourceHelper.getString2(R.string.yingkaoqin);
            // Builds "(prefix + employee count + ren, yingkaoqin + need-attend count + ren)" from
            // the summary's own counts rather than the card values above.
            desc = "(" + prefixTxt + summary.getEmployeeCount() +
                    manDan + "," + yingkaoqin + summary.getNeedAttendEmpCount() + manDan + ")";
        }
        // Float concatenation keeps one decimal at least: 87.5 shows as 87.5%, and 0 shows as
        // 0.0%.
        this.titleText.setText(ResourceHelper.getString2(R.string.chuqinlu_) + percent + "%");
        this.subtitleText.setText(desc);
        this.progressView.setMainData(percent);
        // This fully qualified DateUtils2 is a different class from the imported one used in
        // getQueryTimeMillis.
        card1TvRefreshTime.setText(ResourceHelper.getString2(R.string.shujugengxinyu) + " " + com.talnodex.util.DateUtils2.formatTime(timeInMillis));
        tvLeftTopCount.setText(employeeCount + manDan);
        tvRightTopCount.setText(needAttendCount + manDan);
        tvLeftLeftTop.setText(attendCount + manDan);
        tvLeftRightTop.setText(outCount + manDan);
        tvRightLeftTop.setText(withoutAttendCount + manDan);
        tvRightRightTop.setText(vacationCount + manDan);
    }


    /**
     * 显示员工列表，前十个员工，其余点击查看更多进入查看更多
     *
     * @param mode 排序mode
     */
    private void showEmployeeList(int mode) {
        // Takes the shared RecyclerView back from the today list and indents it by 15 dp.
        employeeListView.setAdapter(employeeStatusAdapter);
        employeeListView.setPadding(TimeUtils.dpToPx(getContext(), 15.0F), 0, 0, 0);
        bottomStateLayout.setVisibility(View.VISIBLE);
        List<ReportEmployee> allEmployees = signManage.getEmployeeState();
        if (null != allEmployees && allEmployees.size() > 0) {
            List<ReportEmployee> sortedEmployees = new ArrayList<>();
            sortedEmployees.addAll(allEmployees);
            // Drops the first entry whose code is "total"; breaking right after the remove stops
            // the for-each loop before its iterator can throw ConcurrentModificationException.
            for (ReportEmployee employee : sortedEmployees) {
                if ("total".equals(employee.getEmployeeCode())) {
                    sortedEmployees.remove(employee);
                    break;
                }
            }
            // Needs employeeComparator to be set first; sortEmployees always sets it before
            // calling here.
            Collections.sort(sortedEmployees, employeeComparator);
            List<ReportEmployee> partialEmployees = sortedEmployees;
            // Only the first ten after sorting are shown; subList is a view backed by
            // sortedEmployees, not a copy.
            if (sortedEmployees.size() > 10) {
                partialEmployees = sortedEmployees.subList(0, 10);
            }
            // The mode is passed along so the adapter can show each employee in terms of the
            // active sort.
            employeeStatusAdapter.setEmployeesWithMode(mode, partialEmployees);
        } else {
            employeeStatusAdapter.clearEmployees();
        }
        // The adapter receives the same query date that onLookMore sends, derived from the current
        // filter.
        employeeStatusAdapter.setStartTime(getQueryTimeMillis());
    }

    /**
     * Returns now for today and any other unmatched time name, shifted back for yesterday or last
     * month, or the parsed history month.
     */
    private long getQueryTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        if (timeRange != null) {
            if (ReportFilter.getYesterdayName().equals(timeRange.time)) {
                // Calendar is lenient, so on the 1st the day becomes 0 and rolls back to the last
                // day of the previous month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
            } else if (ReportFilter.getLastMonthName().equals(timeRange.time)) {
                // In January the month becomes -1 and rolls back to December of the previous year;
                // the time of day is kept in both shifts.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            } else if (ReportFilter.getHistoryName().equals(timeRange.time)) {
                // Parses the history month with a "yyyy-MM" pattern, so the result points at that
                // month's start.
                return DateUtils2.parseMillis(timeRange.history_month,
                        new SimpleDateFormat("yyyy-MM"));
            }
        }
        return calendar.getTimeInMillis();
    }

    @Override
    public void onLookMore() {
        Intent intent = new Intent(getContext(), EmployeeStatusActivity.class);
        // Passes the whole unsorted list, including any "total" entry, through a static setter;
        // the cast requires getEmployeeState to return an ArrayList.
        EmployeeStatusActivity.setEmployees((ArrayList<ReportEmployee>) signManage.getEmployeeState());
        // Sent as "sift_date" so the detail screen queries the same date as this list.
        intent.putExtra("sift_date", getQueryTimeMillis());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * ButterKnife-bound fields are left non-private because its generated binder assigns them
     * directly.
     */
    @BindView(R.id.tv_left_left_top)
    TextView tvLeftLeftTop;

    @BindView(R.id.tv_left_right_top)
    TextView tvLeftRightTop;

    @BindView(R.id.tv_right_left_top)
    TextView tvRightLeftTop;

    @BindView(R.id.tv_right_right_top)
    TextView tvRightRightTop;

    @BindView(R.id.tv_left_top_count)
    TextView tvLeftTopCount;

    @BindView(R.id.tv_right_top_count)
    TextView tvRightTopCount;

    @BindView(R.id.tv_left_left_bottom)
    TextView tvLeftLeftBottom;

    @BindView(R.id.tv_left_right_bottom)
    TextView tvLeftRightBottom;

    @BindView(R.id.tv_right_left_bottom)
    TextView tvRightLeftBottom;

    @BindView(R.id.tv_right_right_bottom)
    TextView tvRightRightBottom;

    @BindView(R.id.tv_left_top_title)
    TextView tvLeftTopTitle;

    @BindView(R.id.tv_right_top_title)
    TextView tvRightTopTitle;

    /**
     * Top chart area shown only for the today and yesterday layout.
     */
    @BindView(R.id.rl_chart_top)
    RelativeLayout rlChartTop;

    @BindView(R.id.card1_tv_refresh_time)
    TextView card1TvRefreshTime;
    /**
     * Used at reduced alpha for the trend chart line colour.
     */
    int accentColor = ResourceHelper.getColorValue(R.color._24d08a);

}
