/*
 * Shows the project statistics as a scrollable table: employee names in a fixed left column, six
 * column headers across the top, and one row of figures per employee. updateData reads a
 * ProjectReport from the page cache and pushes its employee list into the left-column adapter and
 * the content adapter. Both adapters are created on the first non-empty list and reused
 * afterwards. The header row and content area are linked for horizontal scrolling, and the two
 * ListViews are linked for vertical scrolling using two flags that decide which list drives the
 * other. Tapping an employee opens their contact page when that employee is visible and contact
 * access is allowed.
 */
package com.talnodex.report.module.project;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.stats.ProjectReport;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 项目统计 表格列表显示
 */
public class ProjectReportFormFragment extends BaseReportFragment {

    private List<Map<String, String>> rows = null;
    // 归总条件
    private ReportFilter condition;

    // 列宽度
    private int titleWidth = CommonUtils.dp2px(SOSApplication.getAppContext(), 100);

    /**
     * Held so onDestroyView can clear the ButterKnife bindings of the current view.
     */
    private Unbinder unbinder;

    @BindView(R.id.corner)
    TextView corner;
    @BindView(R.id.ll_topTitle)
    LinearLayout llTopTitle;
    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView topTitleScroll;
    @BindView(R.id.ohsv_content)
    ObservableHoriScrollView ohsvContent;
    @BindView(R.id.lv_left_title)
    ListView lvLeftTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;

    /**
     * Both flags start false, so neither list drives the other until one is touched.
     */
    boolean contentTouched = false; // 左侧列表滚动时右侧表格跟随滚动
    boolean titleTouched = false; // 右侧表格滚动时左侧列表跟随滚动

    private List<ReportEmployee> employees;
    private EmployeeContentAdapter contentAdapter;
    private EmployeeTitleAdapter titleAdapter;

    @Override
    public void updateData(HashMap<String, Object> pageCache, ReportFilter condition) {
        // The condition is stored even when the cache holds no report; a null report leaves both
        // adapters unchanged.
        this.condition = condition;
        // 2 应用缓存数据
        ProjectReport projectReport = (ProjectReport) pageCache.get("fragment_data");
        if (null != projectReport){
            employees = projectReport.getEmployeeStatus();
            updateTitle(employees);
            updateContent(employees);
        }
    }

    /**
     * No adapter is created for an empty list. Once an adapter exists, an empty list is still
     * passed to it, so the rows are cleared rather than left stale. The content adapter also
     * receives the condition and the column width on each update.
     */
    private void updateContent(List<ReportEmployee> employees) {
        if (!CollectionUtils.isEmpty(employees)){
            if (contentAdapter == null){
                contentAdapter = new EmployeeContentAdapter(getContext(), employees, condition, titleWidth);
                lvContent.setAdapter(contentAdapter);
            } else {
                contentAdapter.update(employees, condition, titleWidth);
            }
        } else {
            if (contentAdapter != null){
                contentAdapter.update(employees, condition, titleWidth);
            }
        }
    }

    /**
     * Follows the same create-once, then-replace rule as updateContent, so both lists stay built
     * from the same employee list and have matching row counts.
     */
    private void updateTitle(List<ReportEmployee> employees) {
        if (!CollectionUtils.isEmpty(employees)){
            if (titleAdapter == null){
                titleAdapter = new EmployeeTitleAdapter(getContext(), employees);
                lvLeftTitle.setAdapter(titleAdapter);
            } else {
                titleAdapter.replaceItems(employees);
            }
        } else {
            if (titleAdapter != null){
                titleAdapter.replaceItems(employees);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitsum_form, container, false);
        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Headers are built once per view, with the same width passed to the content adapter.
        buildTopTitles(titleWidth);
        bindScrollSync(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);

        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same two checks as EmployeeTitleAdapter.isSelectable. An employee whose
                // code is empty or not numeric is treated as hidden and ignored, and otherwise the
                // contact screen opens only if contact access for that owner is granted.
                ReportEmployee item = (ReportEmployee) parent.getAdapter().getItem(position);
                String code = item.getEmployeeCode();
                boolean empIsHidden = TextUtils.isEmpty(code) || !NumberUtils.isNumeric(code);
                if (empIsHidden) {
                    // 隐中的员工节点
                    return;
                }
                boolean allowAccessContact = AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", code);
                if (allowAccessContact) {
                    ContactInfoActivity.start(activity, item.getEmployeeCode());
                }
            }
        });
    }

    /**
     * Turns one employee into six cells, in the same order as the six headers from buildTopTitles:
     * all schedules, reported percent (with "%"), visit, task, meeting and training.
     */
    static class EmployeeContentAdapter extends AbstractTableAdapter<ReportEmployee> {

        public EmployeeContentAdapter(Context context, @NonNull List<ReportEmployee> data, ReportFilter cond,
                int titleWidth) {
            super(context, data, cond, titleWidth);
        }

        @Override
        public void fillTexts(ReportEmployee item, List<String> data) {
            data.add(FormatUtils.dashToZero("" + item.getScheduleCount()));
            data.add(FormatUtils.dashToZero("" + item.getReportedPercent()) + "%");
            data.add(FormatUtils.dashToZero("" + item.getVisit()));
            data.add(FormatUtils.dashToZero("" + item.getWorkTask()));
            data.add(FormatUtils.dashToZero("" + item.getMeeting()));
            data.add(FormatUtils.dashToZero("" + item.getTraining()));
        }
    }

    /**
     * Left-column adapter: a row is highlighted exactly when a tap on it would open the contact
     * page.
     */
    static class EmployeeTitleAdapter extends TableTitleAdapter {

        @Override
        public boolean isHighlighted(Object o) {
            return isSelectable((ReportEmployee)o);
        }

        @Override
        public CharSequence getTitle(Object o) {
            return titleOf((ReportEmployee) o);
        }

        public EmployeeTitleAdapter(Context context, @NonNull List data) {
            super(context, data);
        }

        /**
         * The summary row, with code "total", gets its schedule count appended, so a name "Sum"
         * with 12 schedules shows "Sum(12)". Its code is not numeric, so it is never highlighted.
         */
        public CharSequence titleOf(ReportEmployee item){
            return "total".equals(item.getEmployeeCode())
                    ? item.getEmployeeName() + "(" + item.getScheduleCount() + ")"
                    : item.getEmployeeName();
        }

        public boolean isSelectable(ReportEmployee ir) {
            String code = ir.getEmployeeCode();
            boolean empIsHidden = TextUtils.isEmpty(code) || !NumberUtils.isNumeric(code);
            return !empIsHidden
                    && AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", ir.getEmployeeCode());
        }
    }

    /**
     * The corner cell labels the name column, and six header cells follow, each sized to
     * titleWidth.
     */
    private void buildTopTitles(int titleWidth){

        corner.setText(ResourceHelper.getString2(R.string.renyuan));

        final List<String> titleList = new ArrayList<String>(Arrays.asList(ResourceHelper.getString2(R.string.quanburicheng)
                , ResourceHelper.getString2(R.string.youjinzhan)
                , ResourceHelper.getString2(R.string.baifang)
                , ResourceHelper.getString2(R.string.renwu)
                , ResourceHelper.getString2(R.string.huiyi)
                , ResourceHelper.getString2(R.string.peixun)));

        // Clearing first keeps a repeated call from adding a second set of headers.
        llTopTitle.removeAllViews();
        int size = titleList.size();
        for (int i = 0; i < size; i++) {
            // Inflating with a null parent drops the root layout params from XML, so explicit
            // params with the shared width and full height are supplied when the view is added.
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            textView.setText(titleList.get(i));
            LinearLayout.LayoutParams lllParams = new LinearLayout.LayoutParams(titleWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(textView, lllParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dropping the adapters makes the next view create fresh ones and attach them to its new
        // ListViews, instead of updating adapters that belong to the destroyed views.
        contentAdapter = null;
        titleAdapter = null;
    }

    private void bindScrollSync(final ListView lvLeftTitle,
                                final ListView lvContent,
                                final ObservableHoriScrollView topTitleSV,
                                final ObservableHoriScrollView contentSV) {
        // Horizontal link: scrolling the content moves the header row to the same offset, and
        // scrolling the header row moves the content.
        contentSV.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldX, int oldY) {
                topTitleSV.scrollTo(x, y);
            }
        });

        topTitleSV.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldX, int oldY) {
                contentSV.scrollTo(x, y);
            }
        });

        // Overscroll is turned off on both lists, so neither shows an edge effect that the other
        // does not follow.
        lvLeftTitle.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 设置表格左侧列表滚动关联滚动右侧表格
        lvLeftTitle.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the left list is touched, it becomes the driver: contentTouched lets its
                // scroll move the content list, and clearing titleTouched stops the content list's
                // resulting scroll from moving the left list back. When the left list goes idle,
                // titleTouched is set again so the content list can drive next.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    titleTouched = false;
                    contentTouched = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    titleTouched = true;
                }
            }

            @Override
            public void onScroll(AbsListView parViewGroup, int firstVisiableItem, int visiableItem, int totalItem) {
                // An empty list has no first child, so there is no offset to copy.
                View c = parViewGroup.getChildAt(0);
                if (c == null) {
                    return;
                }
                if (contentTouched) {
                    // The first visible position and its pixel offset are copied, so the matching
                    // row in the content list sits at the same height.
                    lvContent.setSelectionFromTop(firstVisiableItem, c.getTop());
                }
            }
        });

        // 设置表格右侧列表滚动 关联滚动左侧列表
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Mirrors the left list's rule with the roles swapped: touching the content list
                // makes it the driver and blocks the echo back, and going idle lets the left list
                // drive again.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    contentTouched = false;
                    titleTouched = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    contentTouched = true;
                }
            }

            @Override
            public void onScroll(AbsListView parViewGroup, int firstVisiableItem, int visiableItem, int totalItem) {
                View c = parViewGroup.getChildAt(0);
                if (c == null) {
                    return;
                }
                if (titleTouched) {
                    lvLeftTitle.setSelectionFromTop(firstVisiableItem, c.getTop());
                }
            }
        });
    }
}
