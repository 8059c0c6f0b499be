/*
 * Renders an attendance report from a SignManage payload and a ReportFilter, both handed in
 * through updateData and kept in fields for later clicks. Every call fills the summary text and
 * progress view, then branches on the filter's time: today or yesterday shows employees grouped by
 * status and hides cards 2, 3 and the bottom state table, while any other range shows the state
 * grid, trend chart, legend and a top-ten employee list. Both lists share one RecyclerView, so
 * each branch swaps in its own adapter and padding. After rendering, a delayed task resizes the
 * app bar to the measured height of its visible children.
 */
package com.talnodex.report.module.sign;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.entity.SignManageAttendPercent;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.ChartColors;
import com.talnodex.report.module.project.EmployeeNormalComparator;
import com.talnodex.report.module.project.ProjectLegendItem;
import com.talnodex.report.module.sign.adapter.EmpStatusListAdapter;
import com.talnodex.report.module.sign.entity.TodayStatusBean;
import com.talnodex.report.view.BezierProgressView;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.LegendView;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SignManageChartFragmentOld extends BaseReportFragment implements View.OnClickListener, EmpStatusListAdapter.LookMoreListener {
    private CoordinatorLayout mainContent;
    private AppBarLayout appBar;
    private StateFrequencyGridView stateGridView; //状态分布
    private BezierProgressView bezierProgress;
    private TextView cardTitle1;
    private TextView cardTitle2;
    private ChartHorizontalScrollView lineChart; //出勤率趋势
    private LegendView legendView;
    private RelativeLayout card2Layout;
    private RelativeLayout card3Layout;
    private LinearLayout bottomStateLayout; //底部状态表
    private RelativeLayout weekTitleLayout; //周标题布局
    private LinearLayout listToggle;    //切换列表
    private ImageView toggleIcon;       //切换图标
    /**
     * Applied after the list is sorted by EmployeeNormalComparator(true): when false the sorted
     * copy is reversed before the top ten are taken.
     */
    private boolean ascending = true;   //升序标志位
    /**
     * Shared by both list modes; showTodayStatusList and showEmployeeList each set their own
     * adapter and padding here on every render.
     */
    private RecyclerView employeeStatusList;
    /**
     * Both this and signManage stay null until updateData accepts a non-null filter and payload;
     * the sort toggle, the look-more action and the delayed app-bar resize all read them.
     */
    private ReportFilter reportFilter;
    private SignManage signManage;
    private EmpStatusListAdapter employeeStatusAdapter;
    private SignTodayEmpStatusListAdapter todayStatusAdapter;
    private DividerItemDecoration dividerDecoration;

    @Override
    public void onClick(View v) {
        if (v == listToggle) {
            ascending = !ascending;
            if (ascending) {
                toggleIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.report_up_and_down));
            } else {
                toggleIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.report_down_and_up));
            }
            // Rebuilds the list from signManage in the new order rather than reversing the
            // adapter's current rows, so the top ten are picked again from the other end.
            showEmployeeList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.signmanage_chart_fragment_old, container, false);
        // bindViews must run first because initRecyclerView uses employeeStatusList, which is only
        // assigned there.
        bindViews(contentView);
        initRecyclerView();
        contentView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        return contentView;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        employeeStatusList.setLayoutManager(linearLayoutManager);
        employeeStatusList.setVerticalScrollBarEnabled(false);
    }

    private void bindViews(View rootView) {
        // 顶部统计
        cardTitle1 = (TextView) rootView.findViewById(R.id.card1_tv_title_1);
        cardTitle2 = (TextView) rootView.findViewById(R.id.card1_tv_title_2);
        employeeStatusList = (RecyclerView) rootView.findViewById(R.id.employee_status_list);
        //2,3卡片
        card2Layout = (RelativeLayout) rootView.findViewById(R.id.rl_card_2);
        card3Layout = (RelativeLayout) rootView.findViewById(R.id.rl_card_3);
        //图例
        legendView = (LegendView) rootView.findViewById(R.id.signmange_legend);
        //底部状态表
        bottomStateLayout = (LinearLayout) rootView.findViewById(R.id.linear_bottom_state);
        //CoordinatorLayout 和 AppBarLayout
        mainContent = (CoordinatorLayout) rootView.findViewById(R.id.main_content_work_analysis);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar_work_analysis);
        //出勤率进度
        bezierProgress = (BezierProgressView) rootView.findViewById(R.id.bezierProgressView);
        //状态分布
        stateGridView = (StateFrequencyGridView) rootView.findViewById(R.id.card2_gridview);
        //出勤率
        lineChart = (ChartHorizontalScrollView) rootView.findViewById(R.id.signmanage_linechart);
        //周标题
        weekTitleLayout = (RelativeLayout) rootView.findViewById(R.id.statuslist_title_inweek);
        //切换列表
        listToggle = (LinearLayout) rootView.findViewById(R.id.signmanage_listll);
        toggleIcon = (ImageView) rootView.findViewById(R.id.signmanage_listll_iv1);
        // The fragment handles the click itself, and onClick acts only when the view is
        // listToggle.
        listToggle.setOnClickListener(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters are fields, so they outlive a re-created view and are built only once; the
        // today adapter is attached here only on that first creation, and later renders attach an
        // adapter in updateData's branch.
        if (todayStatusAdapter == null) {
            todayStatusAdapter = new SignTodayEmpStatusListAdapter(new ArrayList<TodayStatusBean>(), getContext());
            //人员列表
            employeeStatusList.setAdapter(todayStatusAdapter);
        }

        if (employeeStatusAdapter == null) {
            employeeStatusAdapter = new EmpStatusListAdapter(getActivity(), new ArrayList<ReportEmployee>());
            employeeStatusAdapter.setLookMoreListener(this);
        }

        if (dividerDecoration == null) {
            int color = getContext().getResources().getColor(R.color.report_divider_line);
            dividerDecoration = new DividerItemDecoration(getContext(), 0, 1, color);
        }
        // The same decoration instance is added to whichever RecyclerView the current view holds,
        // each time onViewCreated runs.
        employeeStatusList.addItemDecoration(dividerDecoration);
    }

    @Override
    public void updateData(HashMap<String, Object> data, ReportFilter filter) {
        SignManage signManage = (SignManage) data.get("fragment_data");
        // With no filter or no payload the method returns before touching any field or view, so
        // the previous render stays on screen.
        if (filter == null || signManage == null) {
            return;
        }
        reportFilter = filter;
        this.signManage = signManage;

        //顶部信息
        showSummary();

        //取日期
        String dateStr = filter.time;
        String today = ReportFilter.getTodayName();
        String yesterday = ReportFilter.getYesterdayName();
        // Day scopes are matched by comparing filter.time with ReportFilter's today and yesterday
        // names; any other value takes the multi-day branch.
        if (today.equals(dateStr) || yesterday.equals(dateStr)) {
            showTodayStatusList();
            card2Layout.setVisibility(View.GONE);
            card3Layout.setVisibility(View.GONE);
            bottomStateLayout.setVisibility(View.GONE);
        } else {
            //状态分布
            showStateFrequency();
            //出勤率
            showAttendTrend();
            //图例
            showLegend();
            //状态列表
            showEmployeeList();
        }
        // Runs after showSummary has passed the percent to setMainData.
        bezierProgress.startAnimation();
        // The 100 ms delay lets the visibility changes above settle before adjustAppBarHeight sums
        // the heights of the children that are shown.
        mainContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustAppBarHeight();
            }
        }, 100);
    }

    private void adjustAppBarHeight() {
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();

        // Uses the same today/yesterday test as updateData: children measuring 300 and 200 give
        // 500 for a day scope, and 500 plus the 18 dp converted by TimeUtils.dpToPx for any other
        // range.
        int height = measureChildrenHeight(appBar);

        if (ReportFilter.getTodayName().equals(reportFilter.time) || ReportFilter.getYesterdayName().equals(reportFilter.time)) {
            appBarLayoutParams.height = height;
        } else {
            appBarLayoutParams.height = height + TimeUtils.dpToPx(getContext(), 18.0F);
        }
        appBar.setLayoutParams(appBarLayoutParams);
        // Re-expands the bar so the new height is visible even if it had been collapsed by
        // scrolling.
        appBar.setExpanded(true);
        mainContent.requestLayout();
    }


    private void showLegend() {
        legendView.setVisibility(View.VISIBLE);
        String[] legend = {ResourceHelper.getString2(R.string.zhengchangchuqin), ResourceHelper.getString2(R.string.chidaozaotui)
                , ResourceHelper.getString2(R.string.queqin), ResourceHelper.getString2(R.string.qingjiachucha)};
        int length = legend.length;
        List<ProjectLegendItem> datas = new ArrayList<>();
        // Items pair by index with the first four rankColors, so that array needs at least four
        // entries or the loop throws.
        int[] colors = ChartColors.rankColors;
        for (int i = 0; i < length; i++) {
            ProjectLegendItem item = new ProjectLegendItem(colors[i], legend[i]);
            datas.add(item);
        }
        legendView.setMainData(datas);

    }

    private void showAttendTrend() {
        card3Layout.setVisibility(View.VISIBLE);
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        List<SignManageAttendPercent> attendPercentTrend = signManage.getAttendPercentTrend();
        ArrayList<Float> dataFloat = new ArrayList<>();          //传递给坐标轴的数据
        String licheng;
        float floatValue = 0f;
        ArrayList<Boolean> alternateFlags = new ArrayList<>();

        // The trend list must be non-null; each percent string is kept unchanged as a label and
        // also parsed to a float, and a value Float.parseFloat rejects throws and stops the
        // render.
        for (SignManageAttendPercent attendPercent : attendPercentTrend) {
            licheng = attendPercent.getPercent();
            data.add("" + licheng);
            dates.add(attendPercent.getDay());
            // One false flag per point keeps the flags list the same length as the dates and
            // labels.
            alternateFlags.add(false);
            floatValue = Float.parseFloat(licheng);
            dataFloat.add(floatValue);
        }
        ChartConfig config = new ChartConfig(true);
        config.setLabels(data);
        config.setMode(getContext().getResources().getColor(R.color.light_blue));
        config.setStacked(true);
        //传给坐标轴数据
        if (dataFloat.size() > 0) {
            ArrayList<Integer> tmp = new ArrayList<>();
            Float max = Collections.max(dataFloat);
            for (Float execData : dataFloat) {
                // Values are scaled to 0..1000 against the largest one: percents 80, 100 and 40
                // give 800, 1000 and 400; when all are 0 each is 0/0, which is NaN and casts to 0.
                int index = (int) ((double) execData / max * 1000.0);
                tmp.add(index);
            }
            config.setIndexes(tmp);
        }
        //传递X轴数据
        config.setLegends(dates);
        config.setFlags(alternateFlags);
        lineChart.setChartData(config, 0);
    }

    private void showStateFrequency() {
        card2Layout.setVisibility(View.VISIBLE);
        stateGridView.setMainData(signManage.getStateFrequency());
    }

    private void showTodayStatusList() {
        employeeStatusList.setAdapter(todayStatusAdapter);
        // Clears the 15 dp left padding that showEmployeeList puts on this shared RecyclerView.
        employeeStatusList.setPadding(0, 0, 0, 0);
        employeeStatusList.setVisibility(View.VISIBLE);
        //今日状态
        List<TodayStatusBean> resultList = new ArrayList<>();
        // Groups appear in this fixed order, and only for lists that are non-null and non-empty;
        // the string passed last is each group's status code.
        if (signManage.getAbsent() != null && signManage.getAbsent().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.wukaoqinjilu), signManage.getAbsent(), "4"));
        }
        if (signManage.getLateAndLeaveEarly() != null && signManage.getLateAndLeaveEarly().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.chidaozaotui), signManage.getLateAndLeaveEarly(), "1"));
        }
        if (signManage.getNormal() != null && signManage.getNormal().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.anshichuqin), signManage.getNormal(), "0"));
        }
        if (signManage.getAccommodation() != null && signManage.getAccommodation().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.chucha), signManage.getAccommodation(), "5"));
        }
        if (signManage.getVacation() != null && signManage.getVacation().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.qingjia), signManage.getVacation(), "6"));
        }
        if (signManage.getRest() != null && signManage.getRest().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.xiuxi), signManage.getRest(), "7"));
        }
        if (signManage.getWhite() != null && signManage.getWhite().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.baimingdan), signManage.getWhite(), "8"));
        }
        if (signManage.getUnnormal() != null && signManage.getUnnormal().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.yichangchuqin), signManage.getUnnormal(), "9"));
        }
        if (signManage.getNoGroup() != null && signManage.getNoGroup().size() > 0) {
            resultList.add(new TodayStatusBean(ResourceHelper.getString2(R.string.wukaoqinfenzu), signManage.getNoGroup(), "8"));
        }

        // An empty result clears the adapter so groups from an earlier filter do not stay on
        // screen.
        if (resultList.size() > 0) {
            todayStatusAdapter.setData(resultList);
        } else {
            todayStatusAdapter.clear();
        }
    }

    private void showSummary() {
        float attenPercent = 0f;
        try {
            // Any parse failure leaves the percent at 0; the float is concatenated directly, so
            // 85.5 shows as "85.5%" and a whole 90 as "90.0%".
            attenPercent = Float.parseFloat(signManage.getSummary().getAttendPercent());
        } catch (Exception e) {
        }

        cardTitle1.setText(ResourceHelper.getString2(R.string.chuqinlu_) + attenPercent + "%");
        cardTitle2.setText(ResourceHelper.getString2(R.string.yuangonggongji) + signManage.getSummary().getEmployeeCount() + ResourceHelper.getString2(R.string.ren));
        bezierProgress.setMainData(attenPercent);
    }


    private void showEmployeeList() {
        employeeStatusList.setAdapter(employeeStatusAdapter);
        employeeStatusList.setPadding(TimeUtils.dpToPx(getContext(), 15.0F), 0, 0, 0);
        bottomStateLayout.setVisibility(View.VISIBLE);
        List<ReportEmployee> employeeStateList = signManage.getEmployeeState();
        List<ReportEmployee> data = null;
        if (employeeStateList != null && employeeStateList.size() > 0) {
            // Works on a copy so the removal, sort and truncation leave signManage's list whole
            // for onLookMore.
            data = new ArrayList<>();
            data.addAll(employeeStateList);
            for (ReportEmployee employee : data) {
                if ("total".equals(employee.getEmployeeCode())) {
                    // Only the first row coded "total" is dropped; the break is required, since
                    // removing during a for-each and then continuing would throw
                    // ConcurrentModificationException.
                    data.remove(employee);
                    break;
                }
            }
            Collections.sort(data, new EmployeeNormalComparator(true));
            if (!ascending) {
                Collections.reverse(data);
            }
            // 只取前10条
            if (data.size() > 10) {
                // Truncation happens after ordering, so with 25 employees the list shows positions
                // 1 to 10 of whichever order is active.
                data = data.subList(0, 10);
            }
            employeeStatusAdapter.setEmployees(data);
        } else {
            employeeStatusAdapter.clearEmployees();
        }
        // Set on both branches, so even an empty list carries the date for the selected range.
        employeeStatusAdapter.setStartTime(getSiftDate());
    }

    /**
     * Returns epoch millis for the filter: now for today or any range not handled below, now minus
     * one day for yesterday, now minus one month for last month, and the parsed history_month for
     * history.
     */
    private long getSiftDate() {
        Calendar calendar = Calendar.getInstance();
        if (reportFilter != null) {
            if (ReportFilter.getYesterdayName().equals(reportFilter.time)) {
                // Calendar is lenient, so on the 1st the day becomes 0 and rolls back to the last
                // day of the previous month.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            } else if (ReportFilter.getLastMonthName().equals(reportFilter.time)) {
                // Also lenient: January rolls back to December of the previous year, and a day
                // missing from the previous month overflows forward, so March 31 ends up in early
                // March.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            } else if (ReportFilter.getHistoryName().equals(reportFilter.time)) {
                // history_month is read as a year-month string, so the result comes from
                // DateUtils2.parseMillis and not from the calendar.
                return DateUtils2.parseMillis(reportFilter.history_month, new SimpleDateFormat("yyyy-MM"));
            }
        }
        return calendar.getTimeInMillis();
    }

    private int measureChildrenHeight(ViewGroup viewGroup) {
        int h = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Children that are not shown, such as cards set to GONE, add nothing, so the bar
            // shrinks when the day view hides them.
            if (child.isShown()) {
                // An UNSPECIFIED spec lets each child report its full wanted height without the
                // bar's current height limiting it.
                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                h += child.getMeasuredHeight();
            }
        }
        return h;
    }

    @Override
    public void onLookMore() {
        Intent intent = new Intent(getContext(), EmployeeStatusActivity.class);
        // Passes the unsorted, untruncated list including any "total" row through a static setter,
        // which must be set before the activity starts and reads it.
        EmployeeStatusActivity.setEmployees((ArrayList) signManage.getEmployeeState());
        intent.putExtra("sift_date", getSiftDate());
        startActivity(intent);
    }
}
