/*
 * Shows new-customer counts per department or contact as a frozen-pane table: a left list of row
 * names, a header strip that scrolls sideways, and a content grid, with a department breadcrumb
 * above. updateData drives everything. It sets the column width and level index from the filter,
 * rebuilds the headers and the customer types the content adapter reads, feeds one row list to
 * both list adapters, and then rebuilds the breadcrumb. onViewCreated ties the four scrolling
 * views together so the headers track the grid and the two lists track each other. Taps show
 * explanation dialogs, open a contact, re-scope the host activity to a department, or open a
 * narrowed customer list.
 */
package com.talnodex.report.module.customer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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
import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.page.list.CustomerDetailListActivity;
import com.talnodex.entity.AddStat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.CustomNewLevelPieActivity;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.DeptAdapter;
import com.talnodex.report.adapter.DeptEntry;
import com.talnodex.report.adapter.SiftItem;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.SerializationUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerLevelFormNewFragment extends BaseReportFragment {
    @BindView(R.id.corner)
    TextView corner;
    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView topTitleScroll;
    @BindView(R.id.lv_left_title)
    ListView lvLeftTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.ohsv_content)
    ObservableHoriScrollView ohsvContent;
    @BindView(R.id.ll_topTitle)
    LinearLayout llTopTitle;
    @BindView(R.id.dept_recycler_view)
    RecyclerView deptRecyclerView;

    private LeftTitleAdapter leftTitleAdapter;
    private ReportFilter reportParams;
    private DeptAdapter deptAdapter;
    private Unbinder unbinder;
    /**
     * 0 shows every customer level as its own column. Any other value shows only
     * customerlevels.get(levelIndex), because customerTypes drops the first entry and is read at
     * levelIndex - 1.
     */
    private int levelIndex;
    /**
     * Column captions in display order, cleared and refilled by each buildHeaderTitles call. Their
     * order must match the cells fillTexts writes for each row.
     */
    private List<String> headerTitles = new ArrayList<>();
    /**
     * A subList view of the filter's customerlevels without its first entry, so it shares that
     * list rather than owning one. It is set before the content adapter is created or updated.
     */
    private List<CustomerType> customerTypes;
    private ContentAdapter contentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.visitsum_form, container, false);
        contentView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // Binds the @BindView fields. The returned Unbinder is released in onDestroyView so the
        // fields stop pointing into the old view tree.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        corner.setText(ResourceHelper.getString2(R.string.bumenrenyuan));
        // The breadcrumb bar is shown for this report and filled later by updateData.
        deptRecyclerView.setVisibility(View.VISIBLE);
        initDeptList();

        // Linked before any data arrives. Both sync flags start false, so no vertical mirroring
        // happens until the first touch scroll.
        linkScrollViews(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);

        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each left row is an AddStatTable, and its code and type choose the action below.
                AddStat.AddStatTable header = ((AddStat.AddStatTable) adapterView.getAdapter().getItem(i));
                // The diffTotal row only opens an explanation dialog.
                if ("diffTotal".equals(header.getCode())) {
                    String msg = ResourceHelper.getString2(R.string.error_reason_new);
                    SpannableString builder = new SpannableString(msg);
                    // Bolds the first line and the text between the last two line breaks, so the
                    // message must hold at least two line breaks or the span indexes go negative.
                    // For "A\nB\nC\nD" the spans cover [0,1) and [3,5), that is "A" and "\nC".
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int end = msg.lastIndexOf("\n");
                    int start = msg.lastIndexOf("\n", end - 1);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogFragmentHelper.showSingleConfirmLongContent(getFragmentManager(),
                            ResourceHelper.getString2(R.string.wuchachanshengyuanyin),
                            builder, ResourceHelper.getString2(R.string.zhidaole), null);
                } else {
                    String contactCode = header.getCode();
                    // Type "1" rows open ContactInfoActivity for the row code, but only when the
                    // owner access check on F_CONTACT passes. Otherwise the tap does nothing.
                    if (TextUtils.equals("1", header.getType())) {
                        if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", contactCode)) {
                            ContactInfoActivity.start(context, contactCode);
                        }
                    } else if (TextUtils.equals("0", header.getType())) {
                        if (getActivity() instanceof CustomNewLevelPieActivity) {
                            ((CustomNewLevelPieActivity) getActivity()).setDepartment(header.getName(), contactCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets up the breadcrumb as a horizontal list. Taps on entries coded "0" are ignored; any
     * other entry trims the trail back to itself and then notifies the host activity.
     */
    private void initDeptList() {
        deptRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        deptAdapter = new DeptAdapter(getActivity());
        deptRecyclerView.setAdapter(deptAdapter);

        deptAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SiftItem dept = deptAdapter.getItem(position);
                if (!"0".equals(dept.getCode())) {
                    pruneDeptBefore(dept, position);
                    notifyDeptSelected(dept, position);
                }
            }
        });
    }

    /**
     * Removes entries from the end until the tapped one is found, then styles it as the last
     * entry. For [A, B, C, D] with a tap on B, D and C are removed and B is restyled. Tapping the
     * last entry changes nothing. Walking backwards keeps the indexes of the items not yet visited
     * valid while removing.
     */
    private void pruneDeptBefore(SiftItem dept, int position) {
        int count = deptAdapter.getItemCount();
        if (position != count - 1) {
            for (int i = count - 1; i >= 0; i--) {
                Object data = deptAdapter.getItem(i);
                // Matching uses equals, so an equal entry nearer the end stops the trim there.
                if (dept.equals(data)) {
                    deptAdapter.setLastItemStyle(position);
                    break;
                }

                deptAdapter.removeItem(i);
            }
        }
    }

    /**
     * Protected and overridable. By default it forwards the entry's title and code to
     * CustomNewLevelPieActivity when that is the host.
     */
    protected void notifyDeptSelected(SiftItem dept, int position) {
        if (getActivity() instanceof CustomNewLevelPieActivity) {
            ((CustomNewLevelPieActivity) getActivity()).setDepartment(dept.getTitle(), dept.getCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never bound this fragment.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shared by the two list listeners: leftTitleScrolling lets the left list drive the content
     * list, and contentScrolling does the reverse. A touch scroll on one list turns the other
     * list's flag off, so only the touched list drives.
     */
    boolean leftTitleScrolling = false;
    boolean contentScrolling = false;

    /**
     * Mirrors horizontal scroll between the header strip and the content grid. It mirrors vertical
     * position between the two lists using the first visible row and its top offset.
     */
    private void linkScrollViews(final ListView leftTitleList, final ListView contentList, final ObservableHoriScrollView topTitleScroll, final ObservableHoriScrollView contentScroll) {
        // 左右拖动
        contentScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int l, int t, int oldl, int oldt) {
                // View.scrollTo only reports a change when the position differs. The reverse
                // listener therefore settles on the same spot instead of bouncing back and forth.
                topTitleScroll.scrollTo(l, t);
            }
        });
        topTitleScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView scrollView, int l, int t, int oldl, int oldt) {
                contentScroll.scrollTo(l, t);
            }
        });
        // 上下拖动
        leftTitleList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        contentList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        leftTitleList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A finger drag on the left list makes it the only driver. When it comes to rest,
                // contentScrolling is turned back on so either list may drive next.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    contentScrolling = false;
                    leftTitleScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    contentScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The first child's top is negative when that row is partly scrolled off, and
                // passing it to setSelectionFromTop reproduces the same offset. For first visible
                // row 5 at top -20, the content list is placed at row 5 with offset -20.
                View temp = view.getChildAt(0);
                // getChildAt(0) is null when no rows are laid out, so nothing is synced then.
                if (temp != null) {
                    int Top = temp.getTop();
                    if (leftTitleScrolling) {
                        contentList.setSelectionFromTop(firstVisibleItem, Top);
                    }
                }
            }
        });
        contentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same logic as the left list with the roles swapped.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    leftTitleScrolling = false;
                    contentScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    leftTitleScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                View temp = view.getChildAt(0);
                if (temp != null) {
                    int Top = temp.getTop();
                    if (contentScrolling) {
                        leftTitleList.setSelectionFromTop(firstVisibleItem, Top);
                    }
                }
            }
        });
    }


    @Override
    public void updateData(HashMap<String, Object> data, ReportFilter param) {
        reportParams = SerializationUtils.deepCopy(param);
        // Columns are 130dp wide when every level is shown. With a single level, each column spans
        // the screen width minus 130dp. On a 1080px screen where 130dp is 390px, that gives 690px
        // columns.
        int columnWidth = CommonUtils.dp2px(getContext(), 130);
        levelIndex = param.customerlevelIndex;
        if (levelIndex != 0) {
            columnWidth = getContext().getResources().getDisplayMetrics().widthPixels - columnWidth;
        }
        // Rows come from the "MAIN" entry. When it is absent the table keeps its previous
        // contents, but the breadcrumb below is still rebuilt.
        ArrayList<AddStat.AddStatTable> table = (ArrayList<AddStat.AddStatTable>) data.get("MAIN");
        if (table != null) {
            // Headers are built first because buildHeaderTitles sets customerTypes, which
            // updateContentList then hands to the content adapter.
            buildHeaderTitles(param, columnWidth);
            updateLeftList(table);
            updateContentList(param, table, columnWidth);
        }

        //部门
        deptAdapter.clear();
        MenuItem item = param.departmentMenuItem;
        // findPathIndexes gives the child index at each depth from the root menu item down to
        // param.code. The loop descends one level per index and adds one entry per step, so the
        // root itself never appears. For indexes [2, 0] the trail is the root's third child, then
        // that child's first child. No indexes leave the trail empty.
        ArrayList<Integer> indexes = param.findPathIndexes(param.code, param.departmentMenuItem);
        for (int i = 0; i < indexes.size(); i++) {
            item = item.getChildMenuItems().get(indexes.get(i));
            DeptEntry entry = new DeptEntry(item.getName(), item.getCode());
            deptAdapter.addItem(entry);
        }
    }

    /**
     * Creates the content adapter on the first non-empty table and reuses it afterwards. Customer
     * types and level index are pushed before setAdapter or update so fillTexts reads current
     * values. An empty table only reaches an existing adapter, which then clears its rows; with no
     * adapter yet it is ignored.
     */
    private void updateContentList(ReportFilter param, ArrayList<AddStat.AddStatTable> table, int columnWidth) {
        if (!CollectionUtils.isEmpty(table)) {
            if (contentAdapter == null) {
                contentAdapter = new ContentAdapter(getContext(), table, param, columnWidth);
                contentAdapter.setCustomerTypes(customerTypes);
                contentAdapter.setLevelIndex(levelIndex);
                lvContent.setAdapter(contentAdapter);
            } else {
                contentAdapter.setCustomerTypes(customerTypes);
                contentAdapter.setLevelIndex(levelIndex);
                contentAdapter.update(table, param, columnWidth);
            }
        } else {
            if (contentAdapter != null) {
                contentAdapter.setLevelIndex(levelIndex);
                contentAdapter.update(table, param, columnWidth);
            }
        }
    }

    /**
     * Uses the same create-once, replace-later pattern as the content list, so both lists hold the
     * same rows in the same order. The index-based vertical mirroring depends on that.
     */
    private void updateLeftList(ArrayList<AddStat.AddStatTable> table) {
        if (!CollectionUtils.isEmpty(table)) {
            if (leftTitleAdapter == null) {
                leftTitleAdapter = new LeftTitleAdapter(getContext(), table);
                lvLeftTitle.setAdapter(leftTitleAdapter);
            } else {
                leftTitleAdapter.replaceItems(table);
            }
        } else {
            if (leftTitleAdapter != null)
                leftTitleAdapter.replaceItems(table);
        }
    }

    /**
     * Builds one header cell per column, each columnWidth wide. With levelIndex 0 it adds an
     * optional period caption, then every customer type; otherwise only the selected type. The
     * adjustment-error column always comes last.
     */
    private void buildHeaderTitles(ReportFilter filter, int columnWidth) {
        headerTitles.clear();
        // customerlevels must hold at least one entry, since subList(1, size) throws on an empty
        // list. Its first entry never becomes a column.
        customerTypes = filter.customerlevels.subList(1, filter.customerlevels.size());
        if (levelIndex == 0) {
            // The period caption is added only when filter.time equals one of the five named
            // periods. Any other value adds no caption column.
            if (ReportFilter.getYesterdayName().equals(filter.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.zuorixinzeng));
            } else if (ReportFilter.getThisWeekName().equals(filter.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.benzhouxinzeng));
            } else if (ReportFilter.getThisMonthName().equals(filter.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.benyuexinzeng));
            } else if (ReportFilter.getLastMonthName().equals(filter.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.shangyuexinzeng));
            } else if (ReportFilter.getCustomName().equals(filter.time)) {
                headerTitles.add(ResourceHelper.getString2(R.string.benshiduan) + ResourceHelper.getString2(R.string.xinzeng));
            }
            for (int index = 0; index < customerTypes.size(); index++) {
                headerTitles.add(customerTypes.get(index).getName());
            }
        } else {
            // Index levelIndex - 1 in customerTypes is index levelIndex in customerlevels;
            // levelIndex 2 reads customerlevels.get(2).
            headerTitles.add(customerTypes.get(levelIndex - 1).getName());
        }
        // Appended in both branches. The same literal is the key fillTexts looks up in each row's
        // data map and the marker that gets the help icon below.
        headerTitles.add("分类调整误差");
        llTopTitle.removeAllViews();
        int count = headerTitles.size();
        for (int index = 0; index < count; index++) {
            // Inflated with a null parent, so the LinearLayout params passed to addView are the
            // ones the cell uses.
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            String text = headerTitles.get(index);
            tv.setText(text);
            if (text.equals("分类调整误差")) {
                Drawable drawable = ResourceHelper.getDrawableById(R.drawable.white_question_mark);
                // setCompoundDrawables draws only a drawable with bounds, here a 12dp square to
                // the right of the text.
                drawable.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12),
                        ViewUtils.dpToPx(SOSApplication.getAppContext(), 12));
                tv.setCompoundDrawables(null, null, drawable, null);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same bolding rule as the row dialog: the first line and the text between
                        // the last two line breaks, which needs at least two line breaks in the
                        // message.
                        String msg = ResourceHelper.getString2(R.string.level_change_error_new);
                        SpannableString builder = new SpannableString(msg);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int end = msg.lastIndexOf("\n");
                        int start = msg.lastIndexOf("\n", end - 1);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        DialogFragmentHelper.showSingleConfirmLongContent(getFragmentManager(),
                                ResourceHelper.getString2(R.string.fenleitiaozhengwucha),
                                builder, ResourceHelper.getString2(R.string.zhidaole), null);
                    }
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(tv, params);
        }
    }

    /**
     * 左侧列表
     */
    static class LeftTitleAdapter extends TableTitleAdapter {

        public LeftTitleAdapter(Context context, @NonNull List<AddStat.AddStatTable> customers) {
            super(context, customers);
        }

        @Override
        public CharSequence getTitle(Object data) {
            AddStat.AddStatTable table = (AddStat.AddStatTable) data;
            return table.getName();
        }

        @Override
        public boolean isHighlighted(Object data) {
            AddStat.AddStatTable table = (AddStat.AddStatTable) data;
            // && binds tighter than ||, so type "0" rows are always highlighted and type "1" rows
            // only when the F_CONTACT access check passes. This matches which rows respond to taps
            // in onViewCreated.
            return TextUtils.equals("0", table.getType()) || TextUtils.equals("1", table.getType())
                    && AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", table.getCode());
        }

        @Override
        public Drawable getIcon(Object data) {
            // Only the diffTotal row gets an icon, a 12dp chart marker; every other row returns
            // null.
            AddStat.AddStatTable table = (AddStat.AddStatTable) data;
            Drawable pieDraw = null;
            if ("diffTotal".equals(table.getCode())) {
                pieDraw = ResourceHelper.getDrawableById(R.drawable.sign_chart_drawable);
                pieDraw.setBounds(0, 0, ViewUtils.dpToPx(SOSApplication.getAppContext(), 12),
                        ViewUtils.dpToPx(SOSApplication.getAppContext(), 12));
            }
            return pieDraw;
        }
    }

    /**
     * 右侧内容
     */
    static class ContentAdapter extends AbstractTableAdapter<AddStat.AddStatTable> {

        /**
         * Both fields must be set before rows are rendered, because fillTexts iterates
         * customerTypes.
         */
        private List<CustomerType> customerTypes;
        private int levelIndex;

        public ContentAdapter(Context context, @NonNull List<AddStat.AddStatTable> content, ReportFilter filter, int columnWidth) {
            super(context, content, filter, columnWidth);
        }

        @Override
        public void fillTexts(AddStat.AddStatTable data, List<String> container) {
            Map<String, AddStat.AddCustomerLevel> map = data.getDataMap();

            if (levelIndex == 0) {
                container.add(data.getAddCount());
                for (CustomerType customerLevel : customerTypes) {
                    AddStat.AddCustomerLevel level = map.get(customerLevel.getName());
                    container.add(level == null ? "0" : level.getAddCount());
                }
            } else {
                // In single-level mode the map key is the filter's customerlevel rather than a
                // CustomerType name.
                AddStat.AddCustomerLevel level = map.get(reportModule.customerlevel);
                container.add(level == null ? "0" : level.getAddCount());
            }

            if (map.containsKey("分类调整误差")) {
                AddStat.AddCustomerLevel differ = map.get("分类调整误差");
                container.add(differ.getAddCount());
            }
        }

        public void setCustomerTypes(List<CustomerType> customerTypes) {
            this.customerTypes = customerTypes;
        }

        public void setLevelIndex(int levelIndex) {
            this.levelIndex = levelIndex;
        }

        @Override
        public void fillClickListeners(final AddStat.AddStatTable data, List<View.OnClickListener> container) {
            final Map<String, AddStat.AddCustomerLevel> map = data.getDataMap();
            if (levelIndex == 0) {
                // The total cell responds to taps only when its count is positive and the row is
                // not diffTotal.
                if (StringUtils.parseInt(data.getAddCount()) > 0 && !"diffTotal".equals(data.getCode())) {
                    container.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap sets fields on the deepCopy result rather than on the
                            // adapter's own reportModule. The "total" row keeps the filter's
                            // scope. Type "0" rows replace code and department with the row's
                            // values; other rows set only the department name and pass the row
                            // code as a separate argument.
                            ReportFilter reportModule = SerializationUtils.deepCopy(ContentAdapter.this.reportModule);
                            if (data.getCode().equals("total")) {
                                CustomerDetailListActivity.start((Activity) context, reportModule, null, "0", "CUSTOMER_ADD");
                            } else {
                                if (data.getType().equals("0")) {
                                    reportModule.code = data.getCode();
                                    reportModule.department = data.getName();
                                    CustomerDetailListActivity.start((Activity) context, reportModule, null, "0", "CUSTOMER_ADD");
                                } else {
                                    reportModule.department = data.getName();
                                    CustomerDetailListActivity.start((Activity) context, reportModule, data.getCode(), "0", "CUSTOMER_ADD");
                                }
                            }
                        }
                    });
                } else {
                    container.add(null);
                }

                for (CustomerType customerLevel : customerTypes) {
                    final AddStat.AddCustomerLevel level = map.get(customerLevel.getName());
                    // A level missing from the map counts as zero, so its cell gets a null
                    // listener.
                    int count = StringUtils.parseInt(level == null ? "0" : level.getAddCount());
                    if (count > 0 && !"diffTotal".equals(data.getCode())) {
                        container.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ReportFilter reportModule = SerializationUtils.deepCopy(ContentAdapter.this.reportModule);
                                // Level cells also narrow the filter to that level through
                                // level.getLevel().
                                reportModule.customerlevel = level.getLevel();
                                if (data.getCode().equals("total")) {
                                    CustomerDetailListActivity.start((Activity) context, reportModule, null, "0", "CUSTOMER_ADD");
                                } else {
                                    if (data.getType().equals("0")) {
                                        reportModule.code = data.getCode();
                                        reportModule.department = data.getName();
                                        CustomerDetailListActivity.start((Activity) context, reportModule, null, "0", "CUSTOMER_ADD");
                                    } else {
                                        reportModule.department = data.getName();
                                        CustomerDetailListActivity.start((Activity) context, reportModule, data.getCode(), "0", "CUSTOMER_ADD");
                                    }
                                }
                            }
                        });
                    } else {
                        container.add(null);
                    }
                }
            } else {
                // Single-level mode uses the filter's own customerlevel as the key, matching
                // fillTexts.
                final AddStat.AddCustomerLevel level = map.get(reportModule.customerlevel);

                int count = StringUtils.parseInt(level == null ? "0" : level.getAddCount());
                if (count > 0 && !"diffTotal".equals(data.getCode())) {
                    container.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportFilter reportModule = SerializationUtils.deepCopy(ContentAdapter.this.reportModule);
                            reportModule.customerlevel = level.getLevel();
                            if (data.getCode().equals("total")) {
                                CustomerDetailListActivity.start((Activity) context, reportModule, null, "0", "CUSTOMER_ADD");
                            } else {
                                if (data.getType().equals("0")) {
                                    reportModule.code = data.getCode();
                                    reportModule.department = data.getName();
                                    CustomerDetailListActivity.start((Activity) context, reportModule, null, "0", "CUSTOMER_ADD");
                                } else {
                                    reportModule.department = data.getName();
                                    CustomerDetailListActivity.start((Activity) context, reportModule, data.getCode(), "0", "CUSTOMER_ADD");
                                }
                            }
                        }
                    });
                } else {
                    container.add(null);
                }
            }

            // When the error column is present it always gets a null listener, so its cells never
            // open a detail list.
            if (map.containsKey("分类调整误差")) {
                container.add(null);
            }

        }


    }

}
