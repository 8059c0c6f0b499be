/*
 * Shows a sales-work execution report: a bar chart per department or per user, an optional bar
 * chart per day, and a table whose name column and header row stay fixed while the counts scroll.
 * The filters for time, department and work kind live in reportModule and are pushed into the
 * presenter. Each filter change ends in hideScrollContent, which asks the presenter to refresh.
 * The presenter answers through showData, which stores the report and redraws both charts and the
 * table. Taps on bars or table rows open SaleWorkListActivity, ContactInfoActivity, or this
 * activity again scoped to one department.
 */
package com.talnodex.report.module.saleworkexecute;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.BMapManager;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Department;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.JXCBaseReportDetailActivity;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.entity.TimeFilter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.saleworkexecute.adapter.SaleWorkCountAdapter;
import com.talnodex.report.module.saleworkexecute.adapter.SaleWorkNameAdapter;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkBarResponse;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkDayBarResponse;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkReport;
import com.talnodex.report.module.saleworkexecute.entity.SaleWorkTable;
import com.talnodex.report.saleworkexecute.SaleWorkListActivity;
import com.talnodex.report.view.BelowZeroHistogramView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.SwitchButton;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.MyNestedListView;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.util.TimeInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter is built with this activity and hands results back
 * through showData.
 */
public class SaleWorkExecuteActivity extends JXCBaseReportDetailActivity implements SaleWorkExecutePresenter.SaleWorkExecuteView {

    /**
     * Per-day counts; shown only when isDayBarVisible allows it.
     */
    @BindView(R.id.day_bar_view) BelowZeroHistogramView dayBarView;
    /**
     * Counts per department when switchButton is at position 0, or per user at position 1, for the
     * selected work kind.
     */
    @BindView(R.id.execute_bar_view) BelowZeroHistogramView executeBarView;
    @BindView(R.id.tab_view) SwitchButton switchButton;
    @BindView(R.id.tv_day_avg) TextView tvDayAvg;
    @BindView(R.id.tv_execute_avg) TextView tvExecuteAvg;
    /**
     * bindDayBar writes the highest day count here, followed by its formatted day; tvZuidi gets
     * the lowest.
     */
    @BindView(R.id.tv_zuigao) TextView tvZuigao;
    @BindView(R.id.tv_zuidi) TextView tvZuidi;

    /**
     * Reaching the right edge of this scroll view asks the presenter for more execute bars.
     */
    @BindView(R.id.executeScrollView)
    ObservableHoriScrollView executeScrollView;
    @BindView(R.id.dayScrollView) ObservableHoriScrollView dayScrollView;
    @BindView(R.id.ll_day) LinearLayout llDay;
    @BindView(R.id.ll_department) LinearLayout llDepartment;
    /**
     * This view and topTitleScroll are kept at the same horizontal offset by bindScrollSync, so
     * the header cells stay over their columns.
     */
    @BindView(R.id.ohsv_content) ObservableHoriScrollView ohsvContent;
    /**
     * lvLeftTitle and lvContent are kept at the same vertical position by bindScrollSync.
     */
    @BindView(R.id.lv_left_title) MyNestedListView lvLeftTitle;
    @BindView(R.id.lv_content) MyNestedListView lvContent;

    @BindView(R.id.corner) TextView corner;
    @BindView(R.id.topTitleScroll) ObservableHoriScrollView topTitleScroll;
    @BindView(R.id.ll_topTitle) LinearLayout llTopTitle;

    @BindView(R.id.nested_scroll_view) NestedScrollView nestedScrollView;

    private SaleWorkNameAdapter leftTitleAdapter;
    private SaleWorkCountAdapter contentAdapter;

    /**
     * Created during field initialisation, before onInit runs, so onInit and readIntent can call
     * it directly.
     */
    SaleWorkExecutePresenter presenter = new SaleWorkExecutePresenter(this);
    /**
     * The last report from the presenter, or null until the first showData; the click and switch
     * handlers read from it.
     */
    SaleWorkReport report;

    /**
     * The two flags decide which list copies its position to the other. The scroll-state listeners
     * in bindScrollSync set them.
     */
    boolean contentScrolling = false;
    boolean leftScrolling = false;

    /**
     * Rebuilt from scratch on every buildTopTitles call.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * The width of one table column, 130 dp in pixels. The same value goes to the content adapter
     * and to each header cell so the columns line up.
     */
    private int titleWidth = CommonUtils.dp2px(BMapManager.getContext(), 130);

    /**
     * Opens the report with no extras, so the defaults from createReportModule apply.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SaleWorkExecuteActivity.class);
        context.startActivity(intent);
    }

    /**
     * time is a time name; the millis bound a custom range, and showType becomes the work-kind
     * extra code read in readIntent.
     */
    public static void startWithFilter(Activity context, String time,
                                       long startTimeMillis, long endTimeMillis, String deptCode, String showType) {
        Intent intent = new Intent(context, SaleWorkExecuteActivity.class);
        intent.putExtra("INTENT_TIME", time);
        intent.putExtra("INTENT_STARTTIME", startTimeMillis);
        // The end is clamped to now, so a range that ends tomorrow ends at the current millis
        // instead.
        endTimeMillis = Math.min(endTimeMillis, CommonUtils.getCurrentMillis());
        intent.putExtra("INTENT_ENDTIME", endTimeMillis);
        // Without a department code the extra is left out, and readIntent keeps the default
        // department.
        if (!TextUtils.isEmpty(deptCode)) {
            intent.putExtra("INTENT_DEPTCODE", deptCode);
        }
        intent.putExtra("INTENT_SHOW_TYPE", showType);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_work_execute;
    }

    @Override
    protected ReportFilter createReportModule() {
        // Defaults are today and the work-kind code "1002", which updateSortType maps to presenter
        // work type 1. The module is then handed back to the presenter.
        ReportFilter module = presenter.getModule();
        module.time = ReportFilter.getTodayName();
        module.setExtraCode("1002");
        presenter.initModule(module);
        return module;
    }

    @Override
    protected void onInit() {
        // The day chart stays hidden until updateDayBar decides, from the time filter, whether to
        // show it.
        llDay.setVisibility(View.GONE);
        dayBarView.setPositiveStartColorArr(new int[]{Color.parseColor("#FFCD4C")});
        dayBarView.setPositiveEndColorArr(new int[]{Color.parseColor("#FCA22D")});
        executeBarView.setPositiveStartColorArr(new int[]{Color.parseColor("#57CEF2")});
        executeBarView.setPositiveEndColorArr(new int[]{Color.parseColor("#36B7F4")});
        mTvTitle.setText(ResourceHelper.getString(R.string.xiaoshougongzuozhixing));
        ivMenuPop.setImageResource(R.drawable.sign_chart_drawable);
        ivMenuPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });

        // Both adapters start empty; showData fills them with the same record list, so row i of
        // the left column matches row i of the counts.
        leftTitleAdapter = new SaleWorkNameAdapter(this, new ArrayList<SaleWorkTable.SaleWorkRecord>());
        lvLeftTitle.setAdapter(leftTitleAdapter);

        contentAdapter = new SaleWorkCountAdapter(this, new ArrayList<SaleWorkTable.SaleWorkRecord>(), reportModule, titleWidth);
        lvContent.setAdapter(contentAdapter);

        bindScrollSync(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);

        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 does nothing. Any other row reads the record at the same index, and the
                // size check skips positions past the end of the records.
                if (position != 0) {
                    if (report != null) {
                        if (report.getTableData().getRecords().size() > position) {
                            long start = 0;
                            long end = 0;
                            // Without a custom range bean, zeros are passed on as the start and
                            // end.
                            if (reportModule.startEndTimeBean != null) {
                                start = reportModule.startEndTimeBean.startTime;
                                end = reportModule.startEndTimeBean.endTime;
                            }
                            SaleWorkTable.SaleWorkRecord item = report.getTableData().getRecords().get(position);
                            // A department row reopens this activity filtered to that department
                            // with the same time and work kind; any other row opens the contact
                            // page for the row's code.
                            if ("y".equals(item.getIsDept())) {
                                startWithFilter(SaleWorkExecuteActivity.this, reportModule.time, start,
                                        end, item.getCode(), reportModule.getExtraCode());
                            } else {
                                ContactInfoActivity.start(SaleWorkExecuteActivity.this, item.getCode());
                            }
                        }
                    }
                }
            }
        });
        // Both lists get the screen height unless the content list already has it.
        int height = ViewUtils.getScreenSize(SOSApplication.getAppContext()).y;
        if (lvContent.getHeight() != height) {
            lvLeftTitle.setHeight(height);
            lvContent.setHeight(height);
        }

        switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                // Only the execute chart is redrawn from the stored report; bindExecuteBar asks
                // the presenter to load when the report has no bars for that mode.
                switchButton.setCurrentPosition(position);
                updateOrgBar();
            }
        });

        executeScrollView.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView v, int l, int t, int oldl, int oldt) {
                // diff is 0 only when the chart is scrolled fully to its right edge. That is the
                // point where more bars are requested, and only while dialogShowing is false.
                View view = v.getChildAt(0);
                // For example, a child whose right edge is at 1200 in a 400-wide view scrolled to
                // 800 gives 1200 - (400 + 800) = 0, so a load is requested.
                int diff = (view.getRight() - (v.getWidth() + v.getScrollX()));

                if (diff == 0 && dialogShowing == false && dialogShowing == false) {
                    presenter.loadBar(reportModule.getExtraCode(), switchButton.getmCurrentPosition());
                }
            }
        });

        // setCompoundDrawables draws with each drawable's own bounds, so each sort icon is given a
        // fixed 12 dp square here.
        sortUpDrawable = ContextCompat.getDrawable(this, R.drawable.sort_up);
        sortUpDrawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12));
        sortDownDrawable = ContextCompat.getDrawable(this, R.drawable.sort_down);
        sortDownDrawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12));
        sortUnableDrawable = ContextCompat.getDrawable(this, R.drawable.sort_unable);
        sortUnableDrawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12), ViewUtils.dpToPx(SOSApplication.getAppContext(), 12));

        // Labels are filled first. The presenter then gets the time range and department, and
        // hideScrollContent starts the first load with them.
        refreshFilterText();
        TimeFilter filter = ReportFilter.buildTimeFilter(reportModule.time, reportModule.startEndTimeBean);
        presenter.setTimeRange(filter.getStartTime(), filter.getEndTime());
        presenter.setDeptCode(reportModule.code);

        hideScrollContent();
    }

    private void showRuleDialog() {
        String content = ResourceHelper.getString(R.string.sale_work_execute_rule);
        DialogFragmentHelper.showSingleConfirmLongContent(
                getSupportFragmentManager(),
                ResourceHelper.getString(R.string.tongjifangshishuoming),
                (CharSequence) content,
                ResourceHelper.getString(R.string.zhidaole),
                (DialogListener) null);
    }

    /**
     * Runs after a custom date range is picked. The range is read from
     * reportModule.startEndTimeBean, so that bean must already hold the new dates.
     */
    @Override
    protected void onDateChanged() {
        reportModule.time = ReportFilter.getSelectDateName();
        DateRange range = reportModule.startEndTimeBean;
        refreshFilterText();
        presenter.setTimeRange(range.startTime, range.endTime);
        dismissPopMenu();
        // The work type is pushed again so the reload uses the current work-kind code.
        updateSortType();
        hideScrollContent();
    }

    @Override
    public void onNameSelected(List codes, String name, int type) {
        // Type 1 carries a time name, type 2 a department MenuItem, and type 3 a name and code
        // pair for the work kind.
        if (type == 1) {
            String time = (String) codes.get(0);
            // Choosing the custom-date entry only opens the date picker and returns, so nothing is
            // refreshed or reloaded here.
            if (ReportFilter.getSelectDateName().equals(time)) {
                showDatePicker(31);
                return;
            } else {
                reportModule.time = time;
                TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(reportModule.time, false);
                presenter.setTimeRange(timeInfo.getStartTime(), timeInfo.getEndTime());
            }
        } else if (type == 2) {
            // An empty or null selection leaves the department as it was, but the labels and data
            // are still refreshed below.
            if (codes != null && codes.size() > 0) {
                reportModule.isDept = true;
                MenuItem item = ((MenuItem) codes.get(0));
                reportModule.department = item.getName();
                reportModule.code = item.getCode();
                presenter.setDeptCode(reportModule.code);
            }
        } else if (type == 3) {
            // Index 1 holds the work-kind code and index 0 its display name.
            reportModule.setExtraCode((String) codes.get(1));
            reportModule.setExtraName((String) codes.get(0));
            updateSortType();
        }
        // Every branch except the early return ends here: labels are refreshed, the menu is
        // closed, and data is reloaded.
        refreshFilterText();
        dismissPopMenu();
        hideScrollContent();
    }

    /**
     * Maps the codes "1002" to "1005" to presenter work types 1 to 4. Any other code leaves the
     * presenter's work type unchanged.
     */
    private void updateSortType() {
        switch (reportModule.getExtraCode()) {
            case "1002":
                presenter.setWorkType(1);
                break;
            case "1003":
                presenter.setWorkType(2);
                break;
            case "1004":
                presenter.setWorkType(3);
                break;
            case "1005":
                presenter.setWorkType(4);
                break;
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        // Each extra is optional. A missing extra keeps the value set in createReportModule.
        super.readIntent(intent);
        if (intent.hasExtra("INTENT_SHOW_TYPE")) {
            // The work kind is applied first, so the presenter already has the right work type
            // before any reload.
            reportModule.setExtraCode(intent.getStringExtra("INTENT_SHOW_TYPE"));
            updateSortType();
        }
        if (intent.hasExtra("INTENT_TIME")) {
            String timeStr = intent.getStringExtra("INTENT_TIME");
            reportModule.time = timeStr;
            // For the custom-date name, the passed millis are used as the range, defaulting to 0.
            // Any other name is turned into its range by TimeInfoUtil.
            if (ReportFilter.getSelectDateName().equals(timeStr)) {
                reportModule.startEndTimeBean = new DateRange(
                        intent.getLongExtra("INTENT_STARTTIME", 0),
                        intent.getLongExtra("INTENT_ENDTIME", 0));
                presenter.setTimeRange(reportModule.startEndTimeBean.startTime, reportModule.startEndTimeBean.endTime);
            } else {
                TimeInfo rangeInfo = TimeInfoUtil.getTimeInfo(reportModule.time, false);
                presenter.setTimeRange(rangeInfo.getStartTime(), rangeInfo.getEndTime());
            }
        }
        if (intent.hasExtra("INTENT_DEPTCODE")) {
            reportModule.code = intent.getStringExtra("INTENT_DEPTCODE");
            // The department name is looked up locally. If the lookup finds nothing, the previous
            // name stays on the label while the new code is used.
            Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(reportModule.code);
            if (department != null) {
                reportModule.department = department.getName();
            }
            presenter.setDeptCode(reportModule.code);
        }
    }

    private void refreshFilterText() {
        // A custom range is shown as formatted dates; any other time is shown by its name.
        if (ReportFilter.getSelectDateName().equals(reportModule.time)) {
            DateRange range = reportModule.startEndTimeBean;
            String timeStr = formatTimeRange(range.startTime, range.endTime);
            tv_sift_time.setText(timeStr);
        } else {
            tv_sift_time.setText(reportModule.time);
        }

        // The null check covers calls made before onInit creates the adapter.
        if (contentAdapter != null) {
            contentAdapter.setFilter(reportModule);
        }

        tv_sift_second.setText(reportModule.department);
        // The third label gets the title for the work-kind code; the four titles match the four
        // header columns built in buildTopTitles.
        switch (reportModule.getExtraCode()) {
            case "1002":
                tv_sift_third.setText(ResourceHelper.getString(R.string.xinzengkehu));
                break;
            case "1003":
                tv_sift_third.setText(ResourceHelper.getString(R.string.baifangliang));
                break;
            case "1004":
                tv_sift_third.setText(ResourceHelper.getString(R.string.dianhualiang));
                break;
            case "1005":
                tv_sift_third.setText(ResourceHelper.getString(R.string.qitagenjinjilu));
                break;
        }
    }

    @OnClick(R.id.tv_sift_time)
    void onTimeClick() {
        // The presenter supplies the time menu, and findTimeSelection marks the entry that matches
        // the current choice.
        ArrayList<MenuItem> menuItems = presenter.buildMenuItems();
        ArrayList<Integer> selections = findTimeSelection(menuItems);
        showPopMenu(tv_sift_time, menuItems, 1, null,
                ResourceHelper.getString(R.string.shijian),
                selections, 1);
    }

    @OnClick(R.id.tv_sift_second)
    void onFilterClick() {
        // The department tree is fetched once and then cached in reportModule for later taps.
        if (reportModule.departmentMenuItem == null) {
            reportModule.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction(presenter.getEntityCode());
        }
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(reportModule.departmentMenuItem);
        // The menu opens with the path to the current department code preselected.
        ArrayList<Integer> indexes = reportModule.findPathIndexes(reportModule.code, reportModule.departmentMenuItem);
        showPopMenu(tv_sift_second, menuItems, 11, null,
                ResourceHelper.getString(R.string.bumen),
                indexes, 2);
    }

    @OnClick(R.id.tv_sift_third)
    void onSiftClick() {
        // The menu returned here serves the work-kind picker, and the current entry is located
        // from reportModule.
        ArrayList<MenuItem> menuItems = presenter.loadDepartmentNames();
        ArrayList<Integer> selections = presenter.findMenuIndex(reportModule, menuItems);
        showPopMenu(tv_sift_third, menuItems, 1, null,
                ResourceHelper.getString(R.string.xuanze),
                selections, 3);
    }

    private void bindLeftTitles(List<SaleWorkTable.SaleWorkRecord> recordList) {
        leftTitleAdapter.replaceItems(recordList);
    }

    private void bindContent(List<SaleWorkTable.SaleWorkRecord> recordList) {
        contentAdapter.update(recordList, reportModule, titleWidth);
    }

    private Drawable sortUpDrawable;
    private Drawable sortDownDrawable;
    private Drawable sortUnableDrawable;

    /**
     * Builds four header cells, one per work kind, each `width` pixels wide. The sorted column
     * shows sort_up when the sort flag is 1 and sort_down otherwise; every other column shows
     * sort_unable. For example, sort index 2 with flag 1 puts sort_up on the third cell.
     */
    private void buildTopTitles(int width) {
        titles.clear();
        llTopTitle.removeAllViews();
        titles.add(ResourceHelper.getString(R.string.xinzengkehu));
        titles.add(ResourceHelper.getString(R.string.baifangliang));
        titles.add(ResourceHelper.getString(R.string.dianhualiang));
        titles.add(ResourceHelper.getString(R.string.qitagenjinjilu));
        TextView textView;

        // With no report yet, column 0 counts as the sorted column.
        int sortIndex = 0;
        if (report != null) {
            sortIndex = report.getTableData().getSortIndex();
        }

        for (int i = 0; i < titles.size(); i++) {
            textView = (TextView) LayoutInflater.from(this).inflate(R.layout.table_textview_title, null);
            textView.setText(titles.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            if (sortIndex == i) {
                if (report.getTableData().getSortFlag() == 1) {
                    textView.setCompoundDrawables(null, null, sortUpDrawable, null);
                } else {
                    textView.setCompoundDrawables(null, null, sortDownDrawable, null);
                }
            } else {
                textView.setCompoundDrawables(null, null, sortUnableDrawable, null);
            }
            llTopTitle.addView(textView, layoutParams);
            final int column = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //列表标题排序
                    report.getTableData().sort(column);
                    showData(report);
                }
            });
        }
    }

    /**
     * Mirrors horizontal scrolling both ways between the header and the content, and vertical
     * scrolling between the two lists. For the vertical lists, the list being touched turns off
     * the other list's copying, so positions do not bounce back and forth.
     */
    private void bindScrollSync(final MyNestedListView left, final MyNestedListView right,
                                final ObservableHoriScrollView topScroll,
                                final ObservableHoriScrollView contentScroll) {
        contentScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHoriScrollView v, int l, int t, int oldl, int oldt) {
                // Copying back stops once both views hold the same offset, because scrolling to
                // the current offset changes nothing.
                topScroll.scrollTo(l, t);
            }
        });
        topScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHoriScrollView v, int l, int t, int oldl, int oldt) {
                contentScroll.scrollTo(l, t);
            }
        });

        // Overscroll is off on both lists so neither one bounces past its end out of line with the
        // other.
        left.setOverScrollMode(View.OVER_SCROLL_NEVER);
        right.setOverScrollMode(View.OVER_SCROLL_NEVER);

        left.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch on the left list lets it drive the right list and stops the right list
                // from copying back. When the left list goes idle, the right list may drive again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    leftScrolling = false;
                    contentScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    leftScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View itemView = view.getChildAt(0);
                if (itemView != null) {
                    if (contentScrolling) {
                        // Both the first visible row and its pixel offset are copied, for example
                        // row 5 at -20 px, so partly scrolled rows line up too.
                        right.setSelectionFromTop(firstVisibleItem, itemView.getTop());
                    }
                }
            }
        });
        right.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    contentScrolling = false;
                    leftScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    contentScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View itemView = view.getChildAt(0);
                if (itemView != null) {
                    if (leftScrolling) {
                        left.setSelectionFromTop(firstVisibleItem, itemView.getTop());
                    }
                }
            }
        });
    }

    @Override
    protected void hideScrollContent() {
        if (presenter == null) {
            presenter = new SaleWorkExecutePresenter(this);
        }
        presenter.refreshBarData(isDayBarVisible(), reportModule.getExtraCode(), switchButton.getmCurrentPosition());
    }

    /**
     * Today and yesterday never show the day chart. A custom range shorter than
     * DateUtils2.getMinRangeMillis hides it too, and any other time name shows it.
     */
    private boolean isDayBarVisible() {
        boolean isVisible = true;
        if (reportModule.time.equals(ReportFilter.getTodayName())
                || reportModule.time.equals(ReportFilter.getYesterdayName())) {
            isVisible = false;
        } else if (reportModule.time.equals(ReportFilter.getSelectDateName())) {
            long range = reportModule.startEndTimeBean.endTime - reportModule.startEndTimeBean.startTime;
            if (range < DateUtils2.getMinRangeMillis()) {
                isVisible = false;
            }
        }
        return isVisible;
    }

    @Override
    public void showData(SaleWorkReport data) {
        // A null report is ignored, so the last data stays on screen.
        if (data != null) {
            // The report is stored before anything else, because updateOrgBar, updateDayBar and
            // buildTopTitles read it from the field.
            report = data;
            updateOrgBar();
            updateDayBar();

            List<SaleWorkTable.SaleWorkRecord> list = data.getTableData().getRecords();

            bindLeftTitles(list);
            buildTopTitles(titleWidth);
            bindContent(list);
        }
    }

    /**
     * Picks one of eight bar lists: department or user from the switch position, then one of four
     * work kinds from the extra code.
     */
    private void updateOrgBar() {
        if (report != null) {
            llDepartment.setVisibility(View.VISIBLE);
            if (switchButton.getmCurrentPosition() == 0) {
                switch (reportModule.getExtraCode()) {
                    case "1002":
                        bindExecuteBar(report.getBarOrgCustomer());
                        break;
                    case "1003":
                        bindExecuteBar(report.getBarOrgVisit());
                        break;
                    case "1004":
                        bindExecuteBar(report.getBarOrgTelephone());
                        break;
                    case "1005":
                        bindExecuteBar(report.getBarOrgOther());
                        break;
                }
            } else if (switchButton.getmCurrentPosition() == 1) {
                switch (reportModule.getExtraCode()) {
                    case "1002":
                        bindExecuteBar(report.getBarUserCustomer());
                        break;
                    case "1003":
                        bindExecuteBar(report.getBarUserVisit());
                        break;
                    case "1004":
                        bindExecuteBar(report.getBarUserTelephone());
                        break;
                    case "1005":
                        bindExecuteBar(report.getBarUserOther());
                        break;
                }
            }
        }
    }

    private void updateDayBar() {
        // The day chart uses the day list for the current work kind. It is shown only when the
        // time filter covers more than a short range.
        if (isDayBarVisible()) {
            llDay.setVisibility(View.VISIBLE);
            switch (reportModule.getExtraCode()) {
                case "1002":
                    bindDayBar(report.getDayBarCustomer());
                    break;
                case "1003":
                    bindDayBar(report.getDayBarVisit());
                    break;
                case "1004":
                    bindDayBar(report.getDayBarTelephone());
                    break;
                case "1005":
                    bindDayBar(report.getDayBarOther());
                    break;
            }
        } else {
            llDay.setVisibility(View.GONE);
        }
    }

    /**
     * Makes one bar per day, labelled with its formatted day, and tracks the maximum, minimum and
     * sum in one pass. The strict comparisons keep the earliest day on ties. For counts 3, 7, 7
     * and 1, the highest is 7 on the second day, the lowest is 1 on the fourth, and the average is
     * 18 / 4 = 4.5.
     */
    private void bindDayBar(SaleWorkDayBarResponse response) {
        BelowZeroHistogramView.HistogramData histogramData = new BelowZeroHistogramView.HistogramData();
        int size = response.getRecords().size();
        List<BelowZeroHistogramView.HistogramItem> items = new ArrayList<>();
        ArrayList<String> bottomLabels = new ArrayList<>();
        List<String> itemLabels = new ArrayList<>();
        // With maxPositive starting at -1, the first day becomes the maximum even when its count
        // is 0.
        int maxPositive = -1;
        double sumPositive = 0;
        long zuigaoTime = 0;
        long zuidiTime = 0;
        int zuidiNum = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            BelowZeroHistogramView.HistogramItem histogramItem = new BelowZeroHistogramView.HistogramItem();
            SaleWorkDayBarResponse.SaleWorkDayItem bean = response.getRecords().get(i);
            bottomLabels.add(DateUtils2.formatDay(bean.getDay()));

            List<Double> positiveValues = new ArrayList<>();

            if (bean.getCount() > maxPositive) {
                maxPositive = bean.getCount();
                zuigaoTime = bean.getDay();
            }
            if (bean.getCount() < zuidiNum) {
                zuidiNum = bean.getCount();
                zuidiTime = bean.getDay();
            }

            sumPositive += bean.getCount();
            itemLabels.add(String.valueOf(bean.getCount()));
            positiveValues.add((double) bean.getCount());

            histogramItem.positiveValues = positiveValues;
            items.add(histogramItem);
        }

        histogramData.setMaxPositive(maxPositive);
        histogramData.setBottomLabels(bottomLabels);
        histogramData.setBarLabels(itemLabels);
        histogramData.setItems(items);
        histogramData.setAvgValue(sumPositive / ((double) size));
        dayBarView.setDataList(histogramData);

        // A tap reads the day list for the current work kind again from the stored report, with a
        // bounds check. It then opens the list of work records for that whole day and department,
        // with type 0 to 3 for the four work kinds.
        dayBarView.setHistogramItemClickListener(new BelowZeroHistogramView.HistogramItemClickListener() {
            @Override
            public void onItemClick(int index) {
                int type = 0;
                SaleWorkDayBarResponse.SaleWorkDayItem item = null;
                switch (reportModule.getExtraCode()) {
                    case "1002":
                        if (report.getDayBarCustomer().getRecords().size() > index) {
                            item = report.getDayBarCustomer().getRecords().get(index);
                            type = 0;
                        }
                        break;
                    case "1003":
                        if (report.getDayBarVisit().getRecords().size() > index) {
                            item = report.getDayBarVisit().getRecords().get(index);
                            type = 1;
                        }
                        break;
                    case "1004":
                        if (report.getDayBarTelephone().getRecords().size() > index) {
                            item = report.getDayBarTelephone().getRecords().get(index);
                            type = 2;
                        }
                        break;
                    case "1005":
                        if (report.getDayBarOther().getRecords().size() > index) {
                            item = report.getDayBarOther().getRecords().get(index);
                            type = 3;
                        }
                        break;
                }
                if (item != null) {
                    SaleWorkListActivity.start(SaleWorkExecuteActivity.this, "", reportModule.code,
                            CommonUtils.getDayStart(new Date(item.getDay())),
                            CommonUtils.getDayEnd(new Date(item.getDay())), type, item.getCount());
                }
            }
        });

        // The average label shows the computed mean per day, formatted by NumberFormatUtil.
        String dayAvg = ResourceHelper.getString(R.string.junzhi)
                + NumberFormatUtil.formatAmount(sumPositive / (double) size)
                + "/" + ResourceHelper.getString(R.string.tian);
        tvDayAvg.setText(dayAvg);
        String maxStr = maxPositive + "(" + DateUtils2.formatDay(zuigaoTime) + ")";
        String minStr = zuidiNum + "(" + DateUtils2.formatDay(zuidiTime) + ")";
        tvZuigao.setText(maxStr);
        tvZuidi.setText(minStr);
    }

    private void bindExecuteBar(final SaleWorkBarResponse response) {
        // With no bar data for this mode, the presenter is asked to load it instead of drawing.
        if (response == null) {
            presenter.loadBar(reportModule.getExtraCode(), switchButton.getmCurrentPosition());
        } else {
            BelowZeroHistogramView.HistogramData histogramData = new BelowZeroHistogramView.HistogramData();

            List<SaleWorkBarResponse.SaleWorkExecuteItem> barList = response.getRecords();
            int size = barList.size();
            List<BelowZeroHistogramView.HistogramItem> items = new ArrayList<>();
            ArrayList<String> bottomLabels = new ArrayList<>();
            List<String> itemLabels = new ArrayList<>();
            // The tallest bar sets the chart scale, starting from 0. The average line uses the
            // average from the response rather than a value computed here.
            double maxPositive = 0;
            double sumPositive = 0;
            for (int i = 0; i < size; i++) {
                BelowZeroHistogramView.HistogramItem histogramItem = new BelowZeroHistogramView.HistogramItem();
                SaleWorkBarResponse.SaleWorkExecuteItem bean = barList.get(i);
                bottomLabels.add(bean.getName());

                List<Double> positiveValues = new ArrayList<>();

                if (bean.getCount() > maxPositive) {
                    maxPositive = bean.getCount();
                }
                sumPositive += bean.getCount();
                itemLabels.add(String.valueOf(bean.getCount()));
                positiveValues.add((double) bean.getCount());

                histogramItem.positiveValues = positiveValues;
                items.add(histogramItem);
            }

            histogramData.setMaxPositive(maxPositive);
            histogramData.setBottomLabels(bottomLabels);
            histogramData.setAvgValue(response.getAverage());
            histogramData.setBarLabels(itemLabels);
            histogramData.setItems(items);
            executeBarView.setDataList(histogramData);
            String exAvg = ResourceHelper.getString(R.string.junzhi)
                    + NumberFormatUtil.formatAmount(response.getAverage())
                    + "/" + (switchButton.getmCurrentPosition() == 0 ? ResourceHelper.getString(R.string.bumen)
                    : ResourceHelper.getString(R.string.ren));
            tvExecuteAvg.setText(exAvg);

            executeBarView.setHistogramItemClickListener(new BelowZeroHistogramView.HistogramItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The tapped index is used directly on the records this chart was drawn from.
                    SaleWorkBarResponse.SaleWorkExecuteItem item = response.getRecords().get(index);
                    int type = 0;
                    switch (reportModule.getExtraCode()) {
                        case "1002":
                            type = 0;
                            break;
                        case "1003":
                            type = 1;
                            break;
                        case "1004":
                            type = 2;
                            break;
                        case "1005":
                            type = 3;
                            break;
                    }
                    TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(reportModule.time, false);
                    // For a custom range, the stored start and end replace the range worked out
                    // from the time name.
                    if (ReportFilter.getSelectDateName().equals(reportModule.time)) {
                        timeInfo.setStartTime(reportModule.startEndTimeBean.startTime);
                        timeInfo.setEndTime(reportModule.startEndTimeBean.endTime);
                    }
                    // In department mode the item code goes in the second argument; in user mode
                    // it goes in the first. The unused argument is empty. The time range is
                    // recomputed from the time name, or is the picked range.
                    SaleWorkListActivity.start(SaleWorkExecuteActivity.this, switchButton.getmCurrentPosition() == 0 ? "" : item.getCode(),
                            switchButton.getmCurrentPosition() == 1 ? "" : item.getCode(),
                            timeInfo.getStartTime(),
                            timeInfo.getEndTime(),
                            type,
                            item.getCount());
                }
            });
        }

    }

}
