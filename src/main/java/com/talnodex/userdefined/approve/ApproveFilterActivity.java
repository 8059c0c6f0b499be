/*
 * Builds an approval-search filter screen and, on query, opens an examine filter page with the
 * chosen criteria as URL parameters. The status group and the two time-range groups are generated
 * at runtime as bordered cells, and each cell's view tag is an ApproveTag. The click listeners
 * flip each tag's selected flag and colours, and buildQueryParams later reads those same tags
 * back. The template id and the employee codes are set in onActivityResult, and the codes may also
 * come from a background department load. One shared DatePickerDialog serves four date fields, and
 * dateTarget records which field the next onDateSet writes.
 */
package com.talnodex.userdefined.approve;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.SelectTemplateFilterTypeActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.action.SelectedItemsPicker;
import com.talnodex.treesift.organization.DeptTreeFilter;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Acts as its own click listener for the header, date, people and query views, and as the date-set
 * callback; the generated option cells use separate listener fields instead.
 */
public class ApproveFilterActivity extends UserTrackActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener {

    /**
     * Created once in initDatePicker; showDatePicker only updates its date and shows it, so it
     * must exist before any date row can be tapped.
     */
    private DatePickerDialog datePickerDialog;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private RelativeLayout passStartTimeLayout;
    private RelativeLayout passEndTimeLayout;

    private LinearLayout timeLayout; // 时间
    private LinearLayout passTimeParent;

    private TextView startTimeText; // 起始日期
    private TextView endTimeText; // 终止日期
    private TextView passStartTimeText; // 通过起始日期
    private TextView passEndTimeText; // 通过终止日期

    /**
     * Shows names derived from employeeCodes, refreshed by refreshPeopleLabel whenever the codes
     * change.
     */
    private AutoEllipsisTextView selectPeopleLabel; // 已选人员

    private LinearLayout approvalTypeContainer; // 审批类型
    private LinearLayout timeContainer; // 时间范围
    private LinearLayout approvalStatusContainer; // 审批状态
    private LinearLayout passTimeContainer; // 通过时间
    private RelativeLayout selectPeopleLayout;
    private RelativeLayout approvalPeopleLayout;
    /**
     * True when the user holds the F_APPROVAL function authority; the people row is then hidden
     * and a query may run with no employee codes.
     */
    private boolean hasApprovalAuthority;

    private TextView templateNameText; // 审批类型

    private List<String> employeeNames = new ArrayList<>();
    /**
     * Selected employee codes in pick order: filled by the background load, replaced by picker
     * results, and joined with commas for the picker and the stored preference.
     */
    private List<String> employeeCodes = new ArrayList<>();

    /**
     * Selection state for one generated option cell, stored as that cell's view tag so the
     * listeners and buildQueryParams share it; label doubles as the key for time-range matching,
     * status is used only by status cells and templateId only by template cells.
     */
    class ApproveTag {
        String label;
        boolean selected;
        Object templateId;
        int status;
    }

    /**
     * Each list holds the generated cells of one option group in creation order; the listeners
     * scan them to find and clear the previous choice.
     */
    private List<View> templateViews = new ArrayList<>();
    private List<View> statusViews = new ArrayList<>();
    private List<View> timeRangeViews = new ArrayList<>();
    private List<View> passTimeRangeViews = new ArrayList<>();

    /**
     * Null until a template comes back through onActivityResult case 2; the query is refused while
     * it is empty.
     */
    private String templateId = null; // 审批类型Id

    /**
     * Single choice that can also be cleared: tapping an unselected cell deselects the currently
     * selected one and selects the tapped cell, while tapping the selected cell leaves none
     * selected, so buildQueryParams sends no time bounds. The zidingyi option also shows or hides
     * the start and end date rows.
     */
    private View.OnClickListener timeRangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApproveTag tag = (ApproveTag) v.getTag();
            // 点击之前是没选中的
            if (!tag.selected) {
                // At most one cell is selected at a time, so the loop stops at the first selected
                // one it finds.
                for (View timeRangeView : timeRangeViews) {
                    ApproveTag refreshTag = (ApproveTag) timeRangeView.getTag();
                    if (refreshTag.selected) {
                        timeRangeView.setBackgroundResource(R.drawable.text_corner_bg);
                        ViewGroup viewGroup = (ViewGroup) timeRangeView;
                        ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                        refreshTag.selected = false;
                        // 如果是自定义，隐藏起始时间和终止时间
                        if (ResourceHelper.getString2(R.string.zidingyi).equals(refreshTag.label)) {
                            startTimeLayout.setVisibility(View.GONE);
                            endTimeLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                // Selected look: highlighted background with red text; the unselected look uses
                // grey text, matching the initial looks set in createOptionItem.
                v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                ViewGroup viewGroup = (ViewGroup) v;
                ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(225, 81, 81));
                tag.selected = true;
                // 如果是自定义，显示起始时间和终止时间
                if (ResourceHelper.getString2(R.string.zidingyi).equals(tag.label)) {
                    startTimeLayout.setVisibility(View.VISIBLE);
                    endTimeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                v.setBackgroundResource(R.drawable.text_corner_bg);
                ViewGroup viewGroup = (ViewGroup) v;
                ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                tag.selected = false;
                // 如果是自定义，隐藏起始时间和终止时间
                if (ResourceHelper.getString2(R.string.zidingyi).equals(tag.label)) {
                    startTimeLayout.setVisibility(View.GONE);
                    endTimeLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Same single-choice behaviour as timeRangeListener, applied to the pass-time group and its
     * own pass date rows.
     */
    private View.OnClickListener passTimeRangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApproveTag tag = (ApproveTag) v.getTag();
            // 点击之前是没选中的
            if (!tag.selected) {
                for (View timeRangeView : passTimeRangeViews) {
                    ApproveTag refreshTag = (ApproveTag) timeRangeView.getTag();
                    if (refreshTag.selected) {
                        timeRangeView.setBackgroundResource(R.drawable.text_corner_bg);
                        ViewGroup viewGroup = (ViewGroup) timeRangeView;
                        ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                        refreshTag.selected = false;
                        // 如果是自定义，隐藏起始时间和终止时间
                        if (ResourceHelper.getString2(R.string.zidingyi).equals(refreshTag.label)) {
                            passStartTimeLayout.setVisibility(View.GONE);
                            passEndTimeLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                ViewGroup viewGroup = (ViewGroup) v;
                ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(225, 81, 81));
                tag.selected = true;
                // 如果是自定义，显示起始时间和终止时间
                if (ResourceHelper.getString2(R.string.zidingyi).equals(tag.label)) {
                    passStartTimeLayout.setVisibility(View.VISIBLE);
                    passEndTimeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                v.setBackgroundResource(R.drawable.text_corner_bg);
                ViewGroup viewGroup = (ViewGroup) v;
                ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                tag.selected = false;
                // 如果是自定义，隐藏起始时间和终止时间
                if (ResourceHelper.getString2(R.string.zidingyi).equals(tag.label)) {
                    passStartTimeLayout.setVisibility(View.GONE);
                    passEndTimeLayout.setVisibility(View.GONE);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_filter);
        initViews();
    }

    private void initViews() {
        // init head
        TextView tvTitle = (TextView) findViewById(R.id.top_activity_name);
        tvTitle.setText(ResourceHelper.getString2(R.string.shaixuanshenpi));
        findViewById(R.id.top_right_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        (findViewById(R.id.query)).setOnClickListener(this);

        initButtons();
    }

    /**
     * Binds the fixed views and then generates the option groups; initDatePicker runs here so the
     * dialog exists before any date row can be tapped.
     */
    private void initButtons() {
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time);
        passStartTimeLayout = (RelativeLayout) findViewById(R.id.pass_start_time);
        passEndTimeLayout = (RelativeLayout) findViewById(R.id.pass_end_time);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        passStartTimeLayout.setOnClickListener(this);
        passEndTimeLayout.setOnClickListener(this);

        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        endTimeText = (TextView) findViewById(R.id.end_time_tv);
        passStartTimeText = (TextView) findViewById(R.id.pass_start_time_tv);
        passEndTimeText = (TextView) findViewById(R.id.pass_end_time_tv);

        passTimeParent = (LinearLayout) findViewById(R.id.pass_time_parent);
        // All four date fields start at today's date in yyyy-MM-dd, the same pattern that
        // showDatePicker parses and buildQueryParams reads for zidingyi ranges.
        long currentTimeMillis = System.currentTimeMillis();
        startTimeText.setText(TimeUtils.formatMillis(currentTimeMillis, "yyyy-MM-dd"));
        endTimeText.setText(TimeUtils.formatMillis(currentTimeMillis, "yyyy-MM-dd"));
        passStartTimeText.setText(TimeUtils.formatMillis(currentTimeMillis, "yyyy-MM-dd"));
        passEndTimeText.setText(TimeUtils.formatMillis(currentTimeMillis, "yyyy-MM-dd"));

        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);

        // 选择人
        selectPeopleLabel = (AutoEllipsisTextView) findViewById(R.id.select_people_label);
        selectPeopleLabel.setOnClickListener(this);

        // init 审批类型
        approvalTypeContainer = (LinearLayout) findViewById(R.id.approval_type);
        // init 时间范围
        timeContainer = (LinearLayout) findViewById(R.id.time_container);
        // init 通过时间
        passTimeContainer = (LinearLayout) findViewById(R.id.pass_time_container);
        // init 审批状态
        approvalStatusContainer = (LinearLayout) findViewById(R.id.approval_status);

        selectPeopleLayout = (RelativeLayout) findViewById(R.id.select_people_rl);
        // 审批类型
        templateNameText = (TextView) findViewById(R.id.textView18);
        templateNameText.setOnClickListener(this);
        // 审批人员
        approvalPeopleLayout = (RelativeLayout) findViewById(R.id.approval_people_rl);
        approvalPeopleLayout.setOnClickListener(this);

        initDatePicker();
        // Starts the asynchronous employee load before the authority flag below is assigned; the
        // posted result reads the flag only when it runs.
        loadApprovalEmployees();
        initTemplateFilter();
        initStatusFilter();
        // init 时间范围
        addRangeOptions(timeContainer, timeRangeViews, timeRangeListener);
        // init 通过时间
        addRangeOptions(passTimeContainer, passTimeRangeViews, passTimeRangeListener);

        // Both range groups above come from the same routine, each with its own view list and
        // listener, so their selections are independent; applyAuthorityVisibility then applies
        // this flag.
        hasApprovalAuthority = WorkUtils.hasFunctionAuthority("F_APPROVAL");
        applyAuthorityVisibility();
    }

    /**
     * Holders of the authority query without an employee restriction: the row is hidden, any codes
     * are cleared, and the query check in onClick no longer requires codes.
     */
    private void applyAuthorityVisibility() {
        if (hasApprovalAuthority) {
            selectPeopleLayout.setVisibility(View.GONE);
            employeeCodes.clear();
        }
    }

    /**
     * Collects, off the calling thread, the code of every employee listed under each department
     * scope that the F_APPROVAL filter yields, then hands the list back through uiHandler.
     */
    private void loadApprovalEmployees() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<String> iff = new ArrayList<>();
                iff.add("F_APPROVAL");
                DeptTreeFilter filter = new DeptTreeFilter(DepartmentProviderFactory.createDepartmentRepository(),
                        DepartmentProviderFactory.createEmployeeRepository(),
                        "");
                filter.updateScopes(null, iff);
                List<DeptScope> allList = filter.getScopes();
                final List<String> deptEmployeeCodes = new ArrayList<>();
                for (DeptScope deptScope : allList) {
                    List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository()
                            .listByDepartment(deptScope.getDeptCode());
                    for (Employee employee : employees) {
                        deptEmployeeCodes.add(employee.getCode());
                    }
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Default codes are applied only for users without the authority, and only
                        // if nothing was picked meanwhile, so a picker result that arrived first
                        // is kept.
                        if (!hasApprovalAuthority && employeeCodes.isEmpty()) {
                            employeeCodes.addAll(deptEmployeeCodes);
                        }
                        refreshPeopleLabel();
                    }
                });
            }
        });
    }

    /**
     * Builds the four status cells in the order passed, rejected, pending, revoked, with passed
     * preselected; status holds the value sent in the query, e.g. 1 for passed and -1 for revoked.
     */
    private void initStatusFilter() {
        List<ApproveTag> tags = new ArrayList<ApproveTag>();
        ApproveTag tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.yitongguo); // 已通过
        tag.selected = true;
        tag.status = 1;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.yijujue); // 已拒绝
        tag.selected = false;
        tag.status = 2;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.daishenpi); // 待审批
        tag.selected = false;
        tag.status = 0;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.yichexiao); // 已撤销
        tag.selected = false;
        tag.status = -1;
        tags.add(tag);
        // Four cells per row, so the four statuses fill exactly one row.
        addOptionRows(approvalStatusContainer, tags, CommonUtils.dp2px(this, 15), CommonUtils.dp2px(this, 15), statusViews, 4);
        for (View statusView : statusViews) {
            statusView.setOnClickListener(statusListener);
        }
    }

    /**
     * 时间范围选项添加
     */
    private void addRangeOptions(LinearLayout container, List<View> list, View.OnClickListener listener) {
        // Seven range cells with the first (jinri) preselected, laid out four per row, which gives
        // one row of four and one row of three. Each label is what buildQueryParams and
        // resolveTimeRange match against.
        List<ApproveTag> tags = new ArrayList<ApproveTag>();
        ApproveTag tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.jinri);
        tag.selected = true;

        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.zuori);
        tag.selected = false;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.benzhou);
        tag.selected = false;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.shangzhou);
        tag.selected = false;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.benyue);
        tag.selected = false;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.shangyue);
        tag.selected = false;
        tags.add(tag);
        tag = new ApproveTag();
        tag.label = ResourceHelper.getString2(R.string.zidingyi);
        tag.selected = false;
        tags.add(tag);
        addOptionRows(container, tags, CommonUtils.dp2px(this, 15), CommonUtils.dp2px(this, 15), list, 4);
        // Listeners are attached only after addOptionRows has appended every cell to list.
        for (View statusView : list) {
            statusView.setOnClickListener(listener);
        }
    }

    /**
     * 状态点击
     */
    private View.OnClickListener statusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Status cells toggle independently, so any combination can be selected, including
            // none.
            ApproveTag tag = (ApproveTag) v.getTag();
            if (!tag.selected) {
                v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                ViewGroup viewGroup = (ViewGroup) v;
                ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(225, 81, 81));
                tag.selected = true;
            } else {
                v.setBackgroundResource(R.drawable.text_corner_bg);
                ViewGroup viewGroup = (ViewGroup) v;
                ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                tag.selected = false;
            }
        }
    };

    /**
     * 审批类型数据初始化
     */
    private void initTemplateFilter() {
        // Fetches the examine-category templates, then drops fixed templates that carry a
        // non-empty fixed type.
        List<TemplateEntity> mlist = TemplateManager.getInstance().queryTemplates("examine");
        //移除所有内置流程
        if (mlist != null) {
            // Walks backwards so that removing index i does not shift entries not yet visited.
            for (int i = mlist.size() - 1; i >= 0; i--) {
                TemplateEntity templateEntity = mlist.get(i);
                if ("1".equals(templateEntity.getIsFixed()) && !TextUtils.isEmpty(templateEntity.getFixedType())) {
                    mlist.remove(i);
                }
            }
        }
        // One tag per remaining template, with only the first one preselected.
        List<ApproveTag> tags = new ArrayList<ApproveTag>();
        for (int i = 0; i < mlist.size(); i++) {
            TemplateEntity entity = mlist.get(i);
            ApproveTag tag = new ApproveTag();
            tag.label = entity.getTemplateName();
            tag.templateId = entity.getTemplateId();
            tag.selected = (i == 0);
            tags.add(tag);
        }
        for (View templateView : templateViews) {
            templateView.setOnClickListener(templateListener);
        }
    }

    /**
     * Single choice without clearing: tapping the already selected template cell does nothing.
     */
    private View.OnClickListener templateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApproveTag tag = (ApproveTag) v.getTag();
            if (!tag.selected) {
                for (View templateView : templateViews) {
                    ApproveTag refreshTag = (ApproveTag) templateView.getTag();
                    if (refreshTag.selected) {
                        templateView.setBackgroundResource(R.drawable.text_corner_bg);
                        ViewGroup viewGroup = (ViewGroup) templateView;
                        ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                        refreshTag.selected = false;
                        break;
                    }
                }
                v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                ViewGroup viewGroup = (ViewGroup) v;
                ((TextView) viewGroup.getChildAt(0)).setTextColor(Color.rgb(225, 81, 81));
                tag.selected = true;
            }
        }
    };

    /**
     * 创建选项
     */
    private void addOptionRows(ViewGroup container, List<ApproveTag> tags, int margin, int
            padding, List<View> list, int columns) {
        // An empty tag list adds no rows.
        if (tags.isEmpty()) {
            return;
        }
        // Index 0 of getScreenSize is taken as the available width.
        int screenWidth = CommonUtils.getScreenSize(this)[0];
        // 每个选项的宽度=（总宽度-(margin)(n+1)）/col
        int childWidth = calcRowItemWidth(screenWidth, columns, margin);
        // 行数
        double ceil = Math.ceil(tags.size() / (columns + 0.0));
        // Row count is the tag count divided by columns, rounded up; seven tags over four columns
        // give ceil(1.75) = 2.
        int rowCount = (int) ceil;
        // i advances one row's worth of tags and idx counts rows; the last row takes whatever tags
        // remain, e.g. subList(4, 7) for seven tags.
        for (int i = 0, idx = 0; i < tags.size(); i += columns, idx++) {
            // 复制i到i+col到列表中
            LinearLayout itemRow = null;
            if (i + columns > tags.size()) {
                itemRow = createOptionRow(tags.subList(i, tags.size()), childWidth, margin, padding, list);
            } else {
                itemRow = createOptionRow(tags.subList(i, i + columns), childWidth, margin, padding, list);
            }
            // 底部间距
            if (idx == rowCount - 1) {
                ((LinearLayout.LayoutParams) itemRow.getLayoutParams()).bottomMargin = padding;
            }
            // Rows are appended in order; the last row already carries a bottom margin equal to
            // padding, so the group ends with the same gap that rows start with.
            container.addView(itemRow);
        }
    }

    /**
     * Splits the width left after columns + 1 margins evenly; with width 1080, four columns and a
     * 40 px margin, 1080 - 200 = 880, so each cell is 220 px, and integer division drops any
     * remainder.
     */
    private int calcRowItemWidth(int screenWidth, int columns, int margin) {
        int leftOverWidth = columns != 0 ? (columns + 1) * margin : 0;
        int childWidth = (screenWidth - leftOverWidth) / columns;
        return childWidth;
    }

    /**
     * 创建一行选项，首项有左边距，每项有右边距
     */
    private LinearLayout createOptionRow(List<ApproveTag> tags, int childWidth, int margin, int padding, List<View> list) {
        // Each row is full width with a top margin of padding, which gives the vertical gap
        // between rows.
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        rowLayout.setLayoutParams(params);

        for (int i = 0; i < tags.size(); i++) {
            RelativeLayout layout = createOptionItem(tags.get(i).label, childWidth, tags.get(i));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Only the first cell gets a left margin and every cell gets a right margin, producing
            // the columns + 1 gaps that calcRowItemWidth assumes.
            if (i == 0) {
                layoutParams.leftMargin = margin;
            }
            layoutParams.rightMargin = margin;
            rowLayout.addView(layout);
            // Cells are recorded in tag order so that the listeners and buildQueryParams can find
            // them later.
            list.add(layout);
        }

        return rowLayout;
    }

    /**
     * Attaches the tag as the view tag; the initial background and text colour follow
     * tag.selected, matching the two looks the listeners switch between.
     */
    private RelativeLayout createOptionItem(String label, int width, ApproveTag tag) {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setTag(tag);
        // Uses the width from calcRowItemWidth and a height of 36 dp; the params are LinearLayout
        // ones because the cell goes into a horizontal row.
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, TimeUtils.dpToPx(this, 36)));
        if (tag.selected) {
            layout.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else {
            layout.setBackgroundResource(R.drawable.text_corner_bg);
        }
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centres the label in the cell.
        txtParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textView.setText(label);
        textView.setTextSize(15);
        if (tag.selected) {
            textView.setTextColor(Color.rgb(225, 81, 81));
        } else {
            textView.setTextColor(Color.rgb(51, 51, 51));
        }
        // Keeps the label on one line and ellipsizes it at the end, so a long template or range
        // name stays inside the fixed-height cell.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The TextView must remain child 0, because the listeners recolour getChildAt(0).
        layout.addView(textView, txtParams);

        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.start_time:
                // dateTarget values 1 to 4 stand for start, end, pass start and pass end; the
                // tapped field's current text seeds the dialog.
                dateTarget = 1;
                showDatePicker(startTimeText.getText().toString().trim());
                break;
            case R.id.end_time:
                dateTarget = 2;
                showDatePicker(endTimeText.getText().toString().trim());
                break;
            case R.id.pass_start_time:
                dateTarget = 3;
                showDatePicker(passStartTimeText.getText().toString().trim());
                break;
            case R.id.pass_end_time:
                dateTarget = 4;
                showDatePicker(passEndTimeText.getText().toString().trim());
                break;
            case R.id.select_people_label:
                openPeoplePicker();
                break;
            case R.id.query:
                // A template must have been chosen first, which happens through onActivityResult
                // case 2.
                if (TextUtils.isEmpty(templateId)) {
                    ToastUtil.showLongToast(this, getString(R.string.qingxuanzeshenpileixing));
                    return;
                }
                // Users without the authority need at least one employee code.
                if (employeeCodes.isEmpty() && !hasApprovalAuthority) {
                    Toast.makeText(this, ResourceHelper.getString2(R.string.qingxuanzexuyaochaxunderenyuan),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> params = buildQueryParams();
                // buildQueryParams always sets isValidate to true; it is removed before the loop
                // so it does not become a URL parameter.
                boolean isValidate = (boolean) params.get("isValidate");
                params.remove("isValidate");
                if (isValidate) {
                    String baseUrl = ApiUrls.getExamineFilterPageUrl();
                    StringBuilder sb = new StringBuilder(baseUrl);
                    sb.append("?");
                    Set<String> keySet = params.keySet();
                    // Each entry becomes key=value& in HashMap iteration order, with values
                    // appended in their string form.
                    for (String key : keySet) {
                        sb.append(key + "=" + params.get(key) + "&");
                    }
                    String search = sb.toString();
                    // Drops the trailing ampersand, e.g. base?templateId=7&status=1& becomes
                    // base?templateId=7&status=1.
                    String url = search.endsWith("&") ? search.substring(0, search.length() - 1) : search;
                    PluginManager.openUrl(ApproveFilterActivity.this, url);
                }
                break;
            case R.id.textView18:
                SelectTemplateFilterTypeActivity.start(ApproveFilterActivity.this, getString(R.string.shenpileixing), 0, "examine",
                        null, 2);
                break;

            case R.id.approval_people_rl:
                openPeoplePicker();
            default:
                break;
        }
    }

    /**
     * Passes the current codes as the preselection, joined with commas (codes A1 and B2 give
     * A1,B2). It launches with the value 1, which matches the onActivityResult case that reads the
     * picked items.
     */
    private void openPeoplePicker() {
        StringBuilder codes = new StringBuilder();
        if (!employeeCodes.isEmpty()) {
            for (int index = 0; index < employeeCodes.size(); index++) {
                String code = employeeCodes.get(index);
                if (index != employeeCodes.size() - 1) {
                    codes.append(code + ",");
                } else {
                    codes.append(code);
                }
            }
        }
        List<String> functionCodeList = new ArrayList<>();
        functionCodeList.add("F_APPROVAL");
        DataPickerLauncher.launch(
                this,
                1,
                DataPickerBuilder
                        .create()
                        .setCodes(codes.toString())
                        .setMultiple(true)
                        .setStyle(1)
                        .setBizCode(9)
                        .setFunctionCodeList(functionCodeList)
                        .build()
        );
    }

    /**
     * Reads the current state of every group into query parameters; the employee codes are not put
     * into the map but saved under the deptEmployeeCodes webview preference.
     */
    private Map<String, Object> buildQueryParams() {
        Map<String, Object> querys = new HashMap<>();
        querys.put("templateId", this.templateId);
        String status = "";
        // Selected status values are joined in cell order: with passed and pending selected,
        // trimming the last comma yields 1,0, and with none selected all four statuses 1,2,0,-1
        // are sent.
        for (View statusView : statusViews) {
            ApproveTag tag = (ApproveTag) statusView.getTag();
            if (tag.selected) {
                status += tag.status + ",";
            }
        }
        status = TextUtils.isEmpty(status) ? "1,2,0,-1" : status.substring(0, status.length() - 1);
        querys.put("status", status);

        String selectedTimeRangeLabel = "";
        // Takes the first selected range cell; with none selected the label stays empty.
        for (View timeRangeView : timeRangeViews) {
            ApproveTag tag = (ApproveTag) timeRangeView.getTag();
            if (tag.selected) {
                selectedTimeRangeLabel = tag.label;
                break;
            }
        }
        long beginTime, endTime;
        // For zidingyi the bounds come from the two date texts, with the end one millisecond below
        // what parseDayEnd returns; otherwise resolveTimeRange supplies the bounds, and its end is
        // likewise reduced by one.
        if (selectedTimeRangeLabel.contains(ResourceHelper.getString2(R.string.zidingyi))) {
            beginTime = CommonUtils.parseDayStart(startTimeText.getText().toString(), "yyyy-MM-dd");
            endTime = CommonUtils.parseDayEnd(endTimeText.getText().toString(), "yyyy-MM-dd") - 1;
        } else {
            long[] timeRange = resolveTimeRange(selectedTimeRangeLabel);
            beginTime = timeRange[0];
            endTime = timeRange[1] - 1;
        }
        // -1 marks no range, since resolveTimeRange returns {-1, -1} for an empty or unmatched
        // label, so neither bound is sent; endTime is then -2 and goes unused.
        if (beginTime != -1) {
            querys.put("beginTime", beginTime);
            querys.put("endTime", endTime);
        }

        // pass time
        String selectedPassTimeRangeLabel = "";
        // The pass-time group is read the same way into passBeginTime and passEndTime.
        for (View timeRangeView : passTimeRangeViews) {
            ApproveTag tag = (ApproveTag) timeRangeView.getTag();
            if (tag.selected) {
                selectedPassTimeRangeLabel = tag.label;
                break;
            }
        }
        long passBeginTime, passEndTime;
        if (selectedPassTimeRangeLabel.contains(ResourceHelper.getString2(R.string.zidingyi))) {
            passBeginTime = CommonUtils.parseDayStart(passStartTimeText.getText().toString(), "yyyy-MM-dd");
            passEndTime = CommonUtils.parseDayEnd(passEndTimeText.getText().toString(), "yyyy-MM-dd") - 1;
        } else {
            long[] timeRange = resolveTimeRange(selectedPassTimeRangeLabel);
            passBeginTime = timeRange[0];
            passEndTime = timeRange[1] - 1;
        }
        if (passBeginTime != -1) {
            querys.put("passBeginTime", passBeginTime);
            querys.put("passEndTime", passEndTime);
        }

        String employeeCodeStr = "";
        for (String employeeCode : employeeCodes) {
            employeeCodeStr += employeeCode + ",";
        }
        // Trims the trailing comma; an empty list stores an empty string.
        employeeCodeStr = employeeCodeStr.length() > 0 ? employeeCodeStr.substring(0, employeeCodeStr.length() - 1) : employeeCodeStr;
        PreferenceHelper.setWebviewString("deptEmployeeCodes", employeeCodeStr);

        querys.put("isValidate", true);
        return querys;
    }

    /**
     * Maps a range label to {begin, end} in milliseconds. Options are checked in order, and the
     * first one whose label text the selected label contains wins; {-1, -1} means no match.
     */
    private long[] resolveTimeRange(String selectedTimeRangeLabel) {
        long[] timeRange = new long[]{-1, -1};
        if (selectedTimeRangeLabel.contains(ResourceHelper.getString2(R.string.jinri))) {
            timeRange[0] = CommonUtils.getTodayStart();
            timeRange[1] = CommonUtils.getTodayEnd();
        } else if (selectedTimeRangeLabel.contains(ResourceHelper.getString2(R.string.zuori))) {
            // Yesterday runs from one day's millis before today's start up to one millisecond
            // before today's start.
            timeRange[0] = CommonUtils.getTodayStart() - CommonUtils.getDayMillis();
            timeRange[1] = CommonUtils.getTodayStart() - 1;
        } else if (selectedTimeRangeLabel.contains(ResourceHelper.getString2(R.string.benzhou))) {
            timeRange[0] = CommonUtils.getWeekStart();
            timeRange[1] = CommonUtils.getWeekEnd();
        } else if (selectedTimeRangeLabel.contains(ResourceHelper.getString2(R.string.shangzhou))) {
            timeRange[0] = CommonUtils.getLastWeekStart();
            timeRange[1] = CommonUtils.getLastWeekEnd();
        } else if (selectedTimeRangeLabel.contains(ResourceHelper.getString2(R.string.benyue))) {
            timeRange[0] = CommonUtils.getMonthStart();
            timeRange[1] = CommonUtils.getMonthEnd();
        } else if (selectedTimeRangeLabel.contains(ResourceHelper.getString2(R.string.shangyue))) {
            timeRange[0] = CommonUtils.getLastMonthStart();
            // Last month ends at this month's start; the caller subtracts one, which makes the end
            // the last millisecond of last month.
            timeRange[1] = CommonUtils.getMonthStart();
        }
        return timeRange;
    }

    /**
     * Builds name-only Employee objects for the label, one per code; a code with no matching
     * employee shows an empty name.
     */
    private void refreshPeopleLabel() {
        List<Employee> employees = new ArrayList<>();
        for (String employeeCode : employeeCodes) {
            String employeeNameStr = resolveEmployeeName(employeeCode);
            Employee employee = new Employee();
            employee.setName(employeeNameStr);
            employees.add(employee);
        }
        selectPeopleLabel.setAutoEllipsisData(employees);
    }

    private String resolveEmployeeName(String employeeCode) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employeeCode);
        String employeeNameStr = employee != null ? employee.getName() : "";
        return employeeNameStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // Picked items come from SelectedItemsPicker's shared store, not from the
                    // intent; the codes are replaced rather than merged, so an empty pick clears
                    // them.
                    List<MenuItem> result = SelectedItemsPicker.getLeafItems();
                    employeeCodes.clear();
                    if (result != null && !result.isEmpty()) {
                        for (MenuItem item : result) {
                            Employee employeeByField = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                            // Items whose code has no employee record are logged and skipped.
                            if (employeeByField == null) {
                                Logs.error("ApproveFilterActivity", "code=" + item.getCode() + "ImFriend not Found!");
                                continue;
                            }
                            employeeCodes.add(employeeByField.getCode());
                        }
                    }
                    // Clearing the store after reading keeps a later pick from seeing these items.
                    SelectedItemsPicker.clearAll();
                    refreshPeopleLabel();
                    break;
                case 2:// 选择审批类型
                    // The chosen template arrives as a serializable Template extra; its id feeds
                    // the query and its name the label.
                    TemplateEntity templateEntity = (TemplateEntity) data.getSerializableExtra("Template");
                    if (templateEntity != null) {
                        templateId = templateEntity.getTemplateId();
                        templateNameText.setText(templateEntity.getTemplateName());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Selects which date text onDateSet fills: 1 start, 2 end, 3 pass start, 4 pass end. It is 0
     * until a date row is tapped, and in that state no text is written.
     */
    private int dateTarget = 0;

    /**
     * Seeds the shared dialog from the field text in yyyy-MM-dd, and Calendar's zero-based month
     * is what updateDate expects. Unparseable text only prints the stack trace, and the dialog
     * opens at its previous date; empty text opens at today.
     */
    private void showDatePicker(String time) {
        Log.e("ApproveFilterActivity", time);
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(time);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                Log.e("ApproveFilterActivity", year + "-" + month + "-" + day);
                datePickerDialog.updateDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
        }


        datePickerDialog.show();
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        // The dialog starts on today's date and reports the chosen date to this activity's
        // onDateSet.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
        // Caps selectable dates at today's start as given by TimeUtils, so later days cannot be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(TimeUtils.getTodayStartMillis());

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Converts the zero-based month and pads month and day to two digits, e.g. month index 2
        // and day 5 give -03-05, matching the yyyy-MM-dd form parsed elsewhere.
        int monthvalue = month + 1;
        String mon = String.valueOf(monthvalue);
        String day = String.valueOf(dayOfMonth);
        String dateStr = year + "-" + (monthvalue < 10 ? "0" + mon : mon) + "-"
                + (dayOfMonth < 10 ? "0" + day : day);
        if (dateTarget == 1) {
            startTimeText.setText(dateStr);
        } else if (dateTarget == 2) {
            endTimeText.setText(dateStr);
        } else if (dateTarget == 3) {
            passStartTimeText.setText(dateStr);
        } else if (dateTarget == 4) {
            passEndTimeText.setText(dateStr);
        }
        datePickerDialog.dismiss();
    }
}
