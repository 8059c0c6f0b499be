/*
 * Shows the project statistics chart page: a headline reporting-rate ring,
 * total/reported/unreported counts, a four-cell grid with one progress ring per schedule type, and
 * a list of employees grouped by whether they have schedules. Data arrives through updateData,
 * which reads a ProjectReport from the shared page cache. It passes the summary to showSummary and
 * the employee groups to the list adapter, then resizes the AppBar after a delay. Views are bound
 * in onCreateView and the list adapter is created in onViewCreated, so updateData must not run
 * before onViewCreated.
 */
package com.talnodex.report.module.project;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.stats.EmployeeScheduleGroup;
import com.talnodex.report.module.project.stats.ProjectReport;
import com.talnodex.report.module.project.stats.ReportChartItem;
import com.talnodex.report.module.project.stats.ReportSummary;
import com.talnodex.report.view.CircleSeekBar;
import com.talnodex.report.view.IndicatorProgressView;
import com.talnodex.widget.WatermarkDrawable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 项目统计 图表展示页面
 */
public class ProjectReportChartFragment extends BaseReportFragment {

    private TextView titleText;
    private IndicatorProgressView progressView;
    private TextView sumText;
    private TextView unemptyText;
    private TextView emptyText;
    private GridView gridView;
    private RecyclerView employeeStatusList;
    /**
     * Created in onViewCreated rather than bindViews, so it is null until the view has been
     * created; bindChartData depends on it.
     */
    private EmpStatusListAdapter statusAdapter;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;

    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_BIDA"),
            @AuthorityRule(value = "M_BIDA")}
    )
    private LinearLayout projectreport_listll;

    // -------------设置数据 bean--------------------
    private boolean isFirstLoad = true;
    /**
     * Last report applied by updateData; kept alongside the condition but only read back in the
     * same call.
     */
    private ProjectReport chartData;
    private ReportFilter condition;
    // 通过饼图，每行数据的标识色
    int[] colors = ChartColors.defaultColors;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up right after inflation so every field is set before the view is
        // returned and before onViewCreated runs.
        View inflate = inflater.inflate(R.layout.projectreport_chart_fragment, container, false);

        bindViews(inflate);
        init();

        inflate.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is attached once per view; later updateData calls only replace its data
        // instead of creating a new adapter.
        statusAdapter = new EmpStatusListAdapter(activity);
        employeeStatusList.setAdapter(statusAdapter);
    }

    private void init() {
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title_1);
        progressView = (IndicatorProgressView) view.findViewById(R.id.pieview_card_1);
        sumText = (TextView) view.findViewById(R.id.tv_schedule_sum);
        unemptyText = (TextView) view.findViewById(R.id.tv_schedule_unempty);
        emptyText = (TextView) view.findViewById(R.id.tv_schedule_empty);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.main_content_work_analysis);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_work_analysis);

        gridView = (GridView) view.findViewById(R.id.gridview_card_1);
        projectreport_listll = (LinearLayout) view.findViewById(R.id.projectreport_listll);
        employeeStatusList = (RecyclerView) view.findViewById(R.id.employee_status_list);

        // A default LinearLayoutManager lays the employee groups out as a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        employeeStatusList.setLayoutManager(layoutManager);
        employeeStatusList.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void updateData(HashMap<String, Object> pageCache, ReportFilter condition) {
        // A null condition skips the whole refresh, leaving the previous summary, grid and list on
        // screen.
        if (null != condition){
            // 1 应用条件
            this.condition = condition;
            // 2 应用缓存数据
            ProjectReport projectReport = (ProjectReport) pageCache.get("fragment_data");
            // The report is expected under the "fragment_data" key and is used directly for both
            // the summary and the employee groups.
            this.chartData = projectReport;
            showSummary(chartData.getSummary());
            bindChartData(condition, projectReport);
            // 3 刷新页面
            coordinatorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 调整AppBar高度
                    refreshAppBarHeight();
                }
            }, 1500);
        }
    }

    /**
     * Gives the AppBar an explicit height equal to the sum of its children's natural heights,
     * expands it fully, and then asks the CoordinatorLayout to lay out again so scrolling uses the
     * new height.
     */
    private void refreshAppBarHeight() {

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.height = measureAppBarHeight();
        appBarLayout.setLayoutParams(layoutParams);

        appBarLayout.setExpanded(true);

        coordinatorLayout.requestLayout();
    }

    /**
     * 统计部门人员日程完成度数据
     * @param condition
     * @param dataBean
     */
    private void bindChartData(ReportFilter condition, ProjectReport dataBean) {

        // The adapter gets the condition together with the groups, so it can render each group
        // against the current filter.
        List<EmployeeScheduleGroup> list = buildEmployeeGroups(dataBean);

        statusAdapter.setData(condition, list);
    }

    /**
     * Builds at most two groups, in a fixed order: idle employees are tagged type "0" and come
     * first, and employees with schedules are tagged type "1" and come second. A group that is
     * null or has zero employees is left out, so the list can hold zero, one or two entries, and a
     * null report gives an empty list. Type and description are written onto the report's own
     * group objects.
     */
    private List<EmployeeScheduleGroup> buildEmployeeGroups(ProjectReport projectReport) {
        ArrayList<EmployeeScheduleGroup> list = new ArrayList<>();
        if (projectReport != null) {
            EmployeeScheduleGroup unFinish = projectReport.getIdleEmployees();
            if (unFinish != null && unFinish.getEmpCount() > 0) {
                unFinish.setType("0");
                unFinish.setDesc(ResourceHelper.getString2(R.string.wuricheng));
                list.add(unFinish);
            }

            EmployeeScheduleGroup finished = projectReport.getHasScheduleEmployees();
            if (finished != null && finished.getEmpCount() > 0) {
                finished.setType("1");
                finished.setDesc(ResourceHelper.getString2(R.string.youricheng));
                list.add(finished);
            }
        }
        return list;
    }

    /**
     * Each child is measured with UNSPECIFIED in both directions, so it reports the height it
     * wants, not one limited by the parent. For example, children measuring 240 px and 96 px give
     * a height of 336 px.
     */
    private int measureAppBarHeight() {
        int totalHeight = 0;
        for (int i = 0; i < appBarLayout.getChildCount(); i++) {
            View childAt = appBarLayout.getChildAt(i);

            childAt.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int measuredHeight = childAt.getMeasuredHeight();

            totalHeight += measuredHeight;
        }
        return totalHeight;
    }

    // -----------显示统计数据---------------
    private void showSummary(ReportSummary summary) {
        // A null summary leaves every summary view and the grid unchanged.
        if (null != summary) {
            summary.getTotalPlanCount();
            // A US-locale pattern always uses a dot as the decimal separator with two decimals,
            // for example 66.666 becomes "66.67". Float.parseFloat can read that string back when
            // it is passed to the ring.
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            String ratioValue = df.format(summary.getSchedulePlanPercent());
            // A NaN percent, such as when there are no plans, is rendered by the formatter as
            // "NaN". It is replaced with "0", so the title reads 0% and parseFloat receives a
            // number.
            ratioValue = "NaN".equals(ratioValue) ? "0" : ratioValue;

            titleText.setText(ResourceHelper.getString2(R.string.richenghuibaolv) + ratioValue + "%");

            // The three texts read as total/with-report/unfinished, with each count followed by a
            // unit string and the first two ending in a slash.
            sumText.setText(summary.getTotalPlanCount() + ResourceHelper.getString2(R.string.ge) + "/");
            unemptyText.setText(summary.getTotalHaveReportCount() + ResourceHelper.getString2(R.string.ge) + "/");
            emptyText.setText(summary.getNotFinishCount() + ResourceHelper.getString2(R.string.ge));

            progressView.setMainData(Float.parseFloat(ratioValue));

            // The four cells are visit, task, meeting and training, in that order. Each takes
            // colors[0] to colors[3], so the color array must hold at least four entries.
            final List<ReportChartItem> data = new ArrayList<>();
            // 拜访
            data.add(new ReportChartItem(ResourceHelper.getString2(R.string.baifangricheng)
                    , ResourceHelper.getString2(R.string.youhuibao_lin)
                    , summary.getVisitPlanCount()
                    , summary.getVisitReportedCount()
                    , summary.getVisitHaveReportCount()
                    , summary.getVisitPlanPercent(), colors[0]));
            // 任务
            data.add(new ReportChartItem(ResourceHelper.getString2(R.string.renwuricheng)
                    , ResourceHelper.getString2(R.string.youhuibao_)
                    , summary.getWorkTaskPlanCount()
                    , summary.getWorkTaskReportedCount()
                    , summary.getWorkTaskHaveReportCount()
                    , summary.getWorkTaskPlanPercent(), colors[1]));
            // 会议
            data.add(new ReportChartItem(ResourceHelper.getString2(R.string.huiyiricheng)
                    , ResourceHelper.getString2(R.string.youhuibao_)
                    , summary.getMeetingPlanCount()
                    , summary.getMeetingReportedCount()
                    , summary.getMeetingHaveReportCount()
                    , summary.getMeetingPlanPercent(), colors[2]));
            // 培训
            data.add(new ReportChartItem(ResourceHelper.getString2(R.string.peixunricheng)
                    , ResourceHelper.getString2(R.string.youhuibao_)
                    , summary.getTrainingPlanCount()
                    , summary.getTrainingReportedCount()
                    , summary.getTrainingHaveReportCount()
                    , summary.getTrainingPlanPercent(), colors[3]));
            // A new adapter is built on every summary refresh, so the grid always shows the latest
            // four items.
            gridView.setAdapter(new BaseListAdapter<ReportChartItem>(getContext(), data,
                    R.layout.projectreport_chart_piegriditem) {
                @Override
                public void convert(ViewHolder holder, ReportChartItem item) {
                    // The name cell shows both labels on two lines, and the value cell shows the
                    // two counts on two lines.
                    holder.setText2(R.id.griditem_name, item.getText1() + "：\n" + item.getText2());
                    holder.setText2(R.id.griditem_value, item.getCountSum() +  "\n" + item.getCountOfReport());

                    CircleSeekBar circleSeekBar = (CircleSeekBar) holder.findView(R.id.pieview_griditem_1);
                    // Each cell's ring takes the item's percent as its value and the item's color
                    // as its active color.
                    circleSeekBar.setValue(item.getPercent());
                    circleSeekBar.setWheel_active_color(item.getColor());
                }
            });
        }
    }
}
